/*
 * Keeps patients in arrival order in a Vector: insereElemento appends at the end and remove takes
 * index 0, so the oldest entry leaves first.
 */
package business;

import java.util.Vector;

public class Fila {

	private Vector<Paciente> elementos = new Vector<Paciente>();

	public void insereElemento(Paciente elemento) {
		elementos.add(elemento);
	}

	public Paciente primeiro() {
		return elementos.firstElement();
	}

	public Paciente ultimo() {
		return elementos.lastElement();
	}

	public Paciente remove() {
		return elementos.remove(0);
	}

	public int getTamanho() {
		return elementos.size();
	}

}
