/*
 * Immutable holder for one keyboard shortcut: the key as displayed, its description and the name
 * of the action it triggers, filled once by the constructor.
 */
package dorteLor;

public class Atalho {
    private String tecla;
    private String descricaoTecla;
    private String nomeAcao;

    public Atalho(String tecla, String descricaoTecla, String nomeAcao) {
        this.tecla = tecla;
        this.descricaoTecla = descricaoTecla;
        this.nomeAcao = nomeAcao;
    }

    public String getTecla(){
        return this.tecla;
    }

    public String getDescricaoTecla(){
        return this.descricaoTecla;
    }

    public String getNomeAcao(){
        return this.nomeAcao;
    }
}
