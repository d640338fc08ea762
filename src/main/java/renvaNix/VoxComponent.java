package renvaNix;

/**
 * interface que indicará quais dos objetos do renvaNix são capazes de Narrar
 * a transferencia de foco para outro objeto, por meio do método toca.
 *
 */
public interface VoxComponent {
    /**
     * The TAB handlers call this on the component about to receive focus, before requesting focus.
     */
    public void toca();
}
