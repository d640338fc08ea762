/*
 * Static sizes, fonts and styling helpers shared by the Vox components: 40x40 buttons, SansSerif
 * fonts, HTML tooltips, and panels and labels coloured from Contexto.
 */
package renvaNix;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

import main.Contexto;

public class VoxFactory {

    //tamanho padrao dos botoes
    public static Dimension dimensaoBotao = new Dimension(40,40);
    //fontes
    public static String fontName = "SansSerif";
    /**
     * Static fields are set up in the order they are declared, so fontName must stay above these
     * lines or fontBold would get a null name. fonteMedia is bold 20 pt and fonteGrande is bold 26
     * pt.
     */
    public static Font fonteMedia = fontBold(20);
    public static Font fonteGrande = fontBold(26);

    public static Font fontBase(int pt){
        return new Font(fontName, Font.PLAIN, pt);
    }

    public static Font fontBold(int pt){
        return new Font(fontName, Font.BOLD, pt);
    }
    //retorna uma String formatada em HTML para popup de dicas
    public static String criaToolTip(String dica){
        // Text that begins with html makes Swing render the tip as HTML. The hint is shown as a
        // heading with one non-breaking space on each side.
        return "<html><body bgcolor='#327EAE' text='#FFFFFF'><h2>&nbsp;"+dica+"&nbsp;</h2></body></html>";
    }

    //painel para fundo dos panels
    public static JPanel painelFundoAzul(){
        JPanel painel = new JPanel();
        painel.setBackground(Contexto.instancia().getBackColor());
        return painel;
    }

    //Legenda
    public static JLabel labelBranco(String texto){
        JLabel label = new JLabel(texto);
        label.setForeground(Contexto.instancia().getForeColor());
        label.setBackground(Contexto.instancia().getBackColor());
        label.setFont(fonteMedia);
        label.setFocusable(true);
        return label;
    }
}
