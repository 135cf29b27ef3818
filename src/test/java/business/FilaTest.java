/*
 * Checks that Fila returns patients in insertion order, reports size zero once drained, and throws
 * ArrayIndexOutOfBoundsException when remove is called on an empty queue.
 */
package business;

import static org.junit.Assert.*;

import org.junit.Test;

public class FilaTest {

	@Test
	public void removeTiraOPrimeiroELancaSeVazia() {
		Fila fila = new Fila();
		Paciente ana = new Paciente();
		Paciente bruno = new Paciente();
		fila.insereElemento(ana);
		fila.insereElemento(bruno);
		assertSame(ana, fila.remove());
		assertSame(bruno, fila.remove());
		assertEquals(0, fila.getTamanho());
		try {
			fila.remove();
			fail("remove numa fila vazia deveria lançar");
		} catch (ArrayIndexOutOfBoundsException e) {
			// esperado
		}
	}

}
