/*
 * Holds a patient's name and age in plain mutable fields with no checks, so null names or negative
 * ages are stored as given.
 */
package business;

/**
 * A patient waiting in the queue, known by name and age.
 */
public class Paciente {

	private String nome;
	private int idade;

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public int getIdade() {
		return idade;
	}

	public void setIdade(int idade) {
		this.idade = idade;
	}

}
