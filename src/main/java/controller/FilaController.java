package controller;

import business.Fila;
import business.Paciente;

import java.util.Vector;

public class FilaController {

	/**
	 * Null until iniciarFila runs; adding or serving before that fails.
	 */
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
		return null;
	}
}
