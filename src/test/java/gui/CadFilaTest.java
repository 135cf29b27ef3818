/*
 * Exercises the CadFila window end to end by launching main, finding its components by type and
 * label, and driving them from the test thread. Every read or change of Swing state runs through
 * invokeAndWait on the event thread. The exception is a press that opens a modal dialog: it uses
 * invokeLater, and the test thread then polls for the dialog. Each test starts from a fresh
 * window, and the After step disposes every window, so no state carries over between tests.
 */
package gui;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives the window that main builds: finds its fields and buttons, types and presses.
 */
public class CadFilaTest {

	/**
	 * Gives each test its own empty folder, used as the target of the backup file chooser.
	 */
	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	private CadFila janela;

	@Before
	public void abreJanela() throws Exception {
		CadFila.main(new String[0]);
		// The window is found by polling the open windows, since main returns nothing to hold on
		// to.
		janela = (CadFila) esperaJanela(CadFila.class);
	}

	@After
	public void fechaJanela() throws Exception {
		// Disposing every window, including any leftover error or chooser dialog, keeps the next
		// test's esperaJanela from picking up a stale one.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (Window w : Window.getWindows()) {
					w.dispose();
				}
			}
		});
	}

	@Test
	public void adicionaPacientesEmOrdemDeChegada() throws Exception {
		adiciona("Ana", "30");
		adiciona("Bruno", "45");
		assertEquals(Arrays.asList("Ana - 30 anos", "Bruno - 45 anos"), listaMostrada());
	}

	@Test
	public void campoInvalidoMostraErroENaoAdiciona() throws Exception {
		preenche("", "30");
		clicaSemEsperar(botao("Ir para a fila"));
		assertEquals("Preencha todos os campos corretamente.", fechaErro());
		preenche("Ana", "4a");
		clicaSemEsperar(botao("Ir para a fila"));
		assertEquals("Preencha todos os campos corretamente.", fechaErro());
		assertEquals(new ArrayList<String>(), listaMostrada());
	}

	@Test
	public void atenderServeOPrimeiroAteEsvaziarAFila() throws Exception {
		JButton atender = botao("Atender");
		assertFalse(atender.isEnabled());
		adiciona("Ana", "30");
		adiciona("Bruno", "45");
		adiciona("Carla", "27");
		// Atender stays disabled while no row is selected, even though the queue now has three
		// patients.
		assertFalse(atender.isEnabled());
		// Selecting the third row still serves the first patient, Ana, as the next assertion
		// shows.
		seleciona(2);
		assertTrue(atender.isEnabled());
		clica(atender);
		assertEquals(Arrays.asList("Bruno - 45 anos", "Carla - 27 anos"), listaMostrada());
		seleciona(0);
		clica(atender);
		seleciona(0);
		clica(atender);
		assertEquals(new ArrayList<String>(), listaMostrada());
		assertFalse(atender.isEnabled());
	}

	@Test
	public void copiaDeSegurancaGravaAFilaMostrada() throws Exception {
		adiciona("Ana", "30");
		adiciona("Bruno", "45");
		// A path inside a folder that does not exist makes the save fail and show an error dialog
		// instead of writing.
		salvaCopia(new File(pasta.getRoot(), "nao-existe/fila.txt"));
		assertTrue(fechaErro().startsWith("Não foi possível salvar a cópia"));
		File copia = new File(pasta.getRoot(), "fila.txt");
		salvaCopia(copia);
		// The file is written once the modal chooser has returned: wait for it.
		List<String> esperado = Arrays.asList("Ana - 30 anos", "Bruno - 45 anos");
		// Polls every 20 ms for up to ten seconds until the file exists and holds exactly the two
		// lines.
		long limite = System.currentTimeMillis() + 10000;
		while (!(copia.exists() && esperado.equals(Files.readAllLines(copia.toPath(), StandardCharsets.UTF_8)))
				&& System.currentTimeMillis() < limite) {
			Thread.sleep(20);
		}
		// Reading again after the loop makes a timeout fail, either on the actual content or on a
		// missing file.
		assertEquals(esperado, Files.readAllLines(copia.toPath(), StandardCharsets.UTF_8));
	}

	private void salvaCopia(final File arquivo) throws Exception {
		clicaSemEsperar(botao("Cópia de segurança"));
		// The chooser is the first JFileChooser inside the first showing JDialog.
		final JFileChooser escolha = busca((JDialog) esperaJanela(JDialog.class), JFileChooser.class).get(0);
		naEdt(new Runnable() {
			public void run() {
				escolha.setSelectedFile(arquivo);
				escolha.approveSelection();
			}
		});
	}

	/** Waits for the error dialog, closes it and returns its message. */
	private String fechaErro() throws Exception {
		final JDialog dialogo = (JDialog) esperaJanela(JDialog.class);
		// The title Erro tells the error dialog apart from the file chooser, which is also a
		// JDialog.
		assertEquals("Erro", dialogo.getTitle());
		JOptionPane painel = busca(dialogo, JOptionPane.class).get(0);
		naEdt(new Runnable() {
			public void run() {
				dialogo.dispose();
			}
		});
		// The pane keeps its message after the dialog is disposed, so it is read last.
		return painel.getMessage().toString();
	}

	private void preenche(final String nome, final String idade) throws Exception {
		final List<JTextField> campos = busca(janela, JTextField.class);
		naEdt(new Runnable() {
			public void run() {
				// txtCandidato comes before txtIdade in the window's components.
				campos.get(0).setText(nome);
				campos.get(1).setText(idade);
			}
		});
	}

	private void adiciona(String nome, String idade) throws Exception {
		preenche(nome, idade);
		// The click is waited for on the event thread, so the list is updated before the caller's
		// next step.
		clica(botao("Ir para a fila"));
	}

	private void seleciona(final int linha) throws Exception {
		naEdt(new Runnable() {
			public void run() {
				lista().setSelectedIndex(linha);
			}
		});
	}

	/**
	 * Matches the exact button text. An unknown label fails the test with an AssertionError
	 * instead of returning null.
	 */
	private JButton botao(String texto) {
		for (JButton b : busca(janela, JButton.class)) {
			if (texto.equals(b.getText())) {
				return b;
			}
		}
		throw new AssertionError("botão não encontrado: " + texto);
	}

	private void clica(final AbstractButton botao) throws Exception {
		naEdt(new Runnable() {
			public void run() {
				botao.doClick();
			}
		});
	}

	/** Presses a button that opens a modal dialog, which would block invokeAndWait. */
	private void clicaSemEsperar(final AbstractButton botao) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				botao.doClick();
			}
		});
	}

	/**
	 * Returns the first showing window of the given type, checking every 20 ms for up to ten
	 * seconds. isShowing skips windows that are disposed or not yet visible.
	 */
	private Window esperaJanela(Class<? extends Window> tipo) throws Exception {
		long limite = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < limite) {
			for (Window w : Window.getWindows()) {
				if (tipo.isInstance(w) && w.isShowing()) {
					return w;
				}
			}
			Thread.sleep(20);
		}
		throw new AssertionError("nenhuma janela " + tipo.getSimpleName() + " apareceu");
	}

	private JList lista() {
		// Uses the first JList found, so the window is expected to hold only one.
		return busca(janela, JList.class).get(0);
	}

	private List<String> listaMostrada() throws Exception {
		final List<String> linhas = new ArrayList<String>();
		naEdt(new Runnable() {
			public void run() {
				// The model is read on the event thread, so the snapshot is never taken while a
				// handler is changing it.
				for (int i = 0; i < lista().getModel().getSize(); i++) {
					linhas.add(lista().getModel().getElementAt(i).toString());
				}
			}
		});
		return linhas;
	}

	private static void naEdt(Runnable r) throws Exception {
		// If the runnable throws, invokeAndWait throws an InvocationTargetException, so a failing
		// handler fails the test.
		SwingUtilities.invokeAndWait(r);
	}

	/**
	 * Collects every descendant of raiz that is an instance of tipo, in depth-first order. raiz
	 * itself is never checked.
	 */
	private static <T> List<T> busca(Container raiz, Class<T> tipo) {
		List<T> achados = new ArrayList<T>();
		for (Component c : raiz.getComponents()) {
			if (tipo.isInstance(c)) {
				achados.add(tipo.cast(c));
			}
			// Every Swing component is a Container, so the search descends into buttons and fields
			// as well as panels.
			if (c instanceof Container) {
				achados.addAll(busca((Container) c, tipo));
			}
		}
		return achados;
	}
}
