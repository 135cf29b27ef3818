/*
 * Swing window for a patient waiting line: the user types a name and age, adds the patient, sees
 * the queue as text rows, serves patients and can save the shown rows to a file. Every change goes
 * through the FilaController held in ctrl, after which the JList is reloaded from ctrl.getFila()
 * and refreshEnable recomputes whether Atender is usable. The JList's row count doubles as the
 * sign that the controller's queue must be created before an add. The backup reads only the JList
 * rows, not the controller.
 */
package gui;

import controller.FilaController;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class CadFila extends JFrame {

	/**
	 * Serves for the window's whole lifetime; it is created in the constructor, but its queue is
	 * only set up by the first add.
	 */
	private FilaController ctrl;
	private JButton btnAdicionar;
	private JButton btnAtender;
	private JButton btnSair;
	private JButton btnSalvar;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JScrollPane jScrollPane1;
	private JList lstCandidatos;
	private JTextField txtCandidato;
	private JTextField txtIdade;

    public CadFila() {
        initComponents();
        // Runs on the freshly built, empty list, so Atender starts disabled.
        refreshEnable();
        this.ctrl = new FilaController();
    }
    
    /**
     * Creates the widgets, wires each button to its handler and the list's selection to
     * refreshEnable, then lays them out with the swing-layout GroupLayout and packs the frame.
     */
    private void initComponents() {

        txtCandidato = new JTextField();
        btnAdicionar = new JButton();
        jLabel1 = new JLabel();
        jScrollPane1 = new JScrollPane();
        lstCandidatos = new JList();
        btnAtender = new JButton();
        btnSair = new JButton();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        txtIdade = new JTextField();
        btnSalvar = new JButton();

        // Closing the window from its title bar ends the application.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setTitle("Controle de fila de pacientes");

        btnAdicionar.setText("Ir para a fila");
        btnAdicionar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAdicionarActionPerformed(evt);
            }
        });

        jLabel1.setText("Pacientes aguardando atendimento:");

        // Single selection keeps getSelectedIndex meaningful for refreshEnable.
        lstCandidatos.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lstCandidatos.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                refreshEnable();
            }
        });
        jScrollPane1.setViewportView(lstCandidatos);

        btnAtender.setText("Atender");
        btnAtender.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAtenderActionPerformed(evt);
            }
        });

        btnSair.setText("Sair");
        btnSair.setPreferredSize(new Dimension(73, 23));
        btnSair.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSairActionPerformed(evt);
            }
        });

        jLabel2.setText("Paciente");

        jLabel3.setText("Idade");

        btnSalvar.setText("Cópia de segurança");
        btnSalvar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });

        // Layout numbers are pixel sizes: the list column prefers 374 wide and may stretch without
        // limit (Short.MAX_VALUE), the name field is fixed at 213 and the age field prefers 58.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 374, Short.MAX_VALUE)
                    .add(jLabel1, GroupLayout.PREFERRED_SIZE, 248, GroupLayout.PREFERRED_SIZE)
                    .add(layout.createSequentialGroup()
                        .add(btnAtender)
                        .addPreferredGap(LayoutStyle.RELATED, 56, Short.MAX_VALUE)
                        .add(btnSalvar)
                        .add(47, 47, 47)
                        .add(btnSair, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(txtCandidato, GroupLayout.PREFERRED_SIZE, 213, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel2))
                        .add(6, 6, 6)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel3)
                            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtIdade, GroupLayout.DEFAULT_SIZE, 58, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(btnAdicionar)))))
                .addContainerGap())
        );
        // Vertically: the labels row, a flexible gap, the input row, the list heading 14 px lower,
        // the list, and the button row 15 px below it.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(jLabel3))
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnAdicionar)
                    .add(txtCandidato, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(txtIdade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(14, 14, 14)
                .add(jLabel1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(15, 15, 15)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnSair, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(btnAtender)
                    .add(btnSalvar))
                .addContainerGap())
        );

        // Sizes the frame to the preferred sizes the layout computes.
        pack();
    }
    
    /**
     * dispose only releases this frame; EXIT_ON_CLOSE applies to the title-bar close, so the JVM
     * ends here only once no other window or non-daemon thread keeps it running.
     */
    private void btnSairActionPerformed(ActionEvent evt) {
        dispose();
    }

    private void btnSalvarActionPerformed(ActionEvent evt) {
        JFileChooser escolha = new JFileChooser();
        // Anything but an approved choice, such as cancel or a dialog error, leaves without
        // writing.
        if(escolha.showSaveDialog(this) != JFileChooser.APPROVE_OPTION){
            return;
        }
        // The list always holds the controller's copy of the queue, and exists before the first add.
        List<String> linhas = new ArrayList<String>();
        for(int i = 0; i < lstCandidatos.getModel().getSize(); i++){
            linhas.add(lstCandidatos.getModel().getElementAt(i).toString());
        }
        try{
            // Each row becomes one UTF-8 line; with no open options Files.write creates the file
            // or truncates an existing one, so an earlier copy at that path is replaced.
            Files.write(escolha.getSelectedFile().toPath(), linhas, StandardCharsets.UTF_8);
        }catch(IOException e){
            JOptionPane.showMessageDialog(this, "Não foi possível salvar a cópia: " + e.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void btnAtenderActionPerformed(ActionEvent evt) {
        // Serves whoever is at the head of the queue; the selected row only enables the button and
        // does not choose who is removed.
        ctrl.atenderPaciente();
        // setListData swaps in a new model built from the controller's text copy of the queue,
        // which also clears the selection.
        lstCandidatos.setListData(ctrl.getFila());
        // With the selection gone, Atender stays disabled until a row is chosen again, and stays
        // disabled for good once the queue is empty.
        refreshEnable();
    }

    /**
     * Called after each queue change and on every selection change, keeping Atender in step with
     * the list.
     */
    private void refreshEnable() {
        // Enabled only when the list holds an entry and a row is selected; -1 means nothing is
        // selected.
        btnAtender.setEnabled(lstCandidatos.getModel().getSize() > 0 && lstCandidatos.getSelectedIndex() > -1);
    }

    /**
     * Returns true only when the age parses as an int and the name is not empty; for example an
     * age of "abc" or " 12" fails in parseInt, while a name of spaces or a negative age still
     * passes.
     */
    private boolean validaCampos() {
        try{
            // Parsing first means a bad age ends in the catch before the name is looked at.
            Integer.parseInt(txtIdade.getText());
            return txtCandidato.getText().compareTo("") != 0;
        }catch(NumberFormatException e){
            return false;
        }
    }

    /**
     * Validates, creates the queue if needed, adds the patient at the back, then reloads the list
     * and the button state.
     */
    private void btnAdicionarActionPerformed(ActionEvent evt) {

        if(!validaCampos()){
            JOptionPane.showMessageDialog(this, "Preencha todos os campos corretamente.", "Erro", JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        // An empty list marks either the first add, when the controller's queue is still null, or
        // a queue drained by Atender; both get a fresh Fila.
        if(lstCandidatos.getModel().getSize() == 0){
            ctrl.iniciarFila();
        }        
        
        // The age is parsed again; validaCampos has just shown the same text parses, so this does
        // not throw here.
        ctrl.adicionaPaciente(txtCandidato.getText(), Integer.parseInt(txtIdade.getText()));
        // Reloading clears the selection, so refreshEnable leaves Atender disabled even though the
        // list now has rows.
        lstCandidatos.setListData(ctrl.getFila());
        refreshEnable();
    }

    public static void main(String args[]) {

        // Builds and shows the frame on the event dispatch thread, where Swing components are
        // meant to be created.
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                new CadFila().setVisible(true);
            }
        });
    }
}
