/*
 * Builds patients from a name and age, queues and serves them through a Fila, and lists them as
 * text; iniciarFila must run first, since the queue stays null until then.
 */
package controller;

import business.Fila;
import business.Paciente;

import java.util.Vector;

public class FilaController {

	private Fila fila;

	public void iniciarFila() {
		this.fila = new Fila();
	}

	public void adicionaPaciente(String nome, int idade) {
		Paciente p = new Paciente();
		p.setNome(nome);
		p.setIdade(idade);
		this.fila.insereElemento(p);
	}

	public void atenderPaciente() {
		this.fila.remove();
	}

	public Vector<String> getFila() {
		Vector<String> lista = new Vector<String>();
		// Rotates the queue once: the size stays fixed while each head moves to the back, so
		// [A,B,C] is back to [A,B,C] after three steps.
		for (int i = 0; i < this.fila.getTamanho(); i++) {
			Paciente p = this.fila.remove();
			lista.add(p.getNome() + " - " + p.getIdade() + " anos");
			this.fila.insereElemento(p);
		}
		return lista;
	}
}
