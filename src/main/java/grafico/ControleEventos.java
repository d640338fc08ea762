package grafico;

import audio.GerenteAudio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.AbstractAction;
import javax.swing.Action;

import main.TocadorDaisy;

import renvaNix.VoxButton;

/**
 * Cuida dos eventos de interface gráfica da janela principal do tocador.
 */
public class ControleEventos implements ActionListener, KeyListener, FocusListener, MouseListener, WindowListener {
    private static ControleEventos instancia = null;

    // action para o atalho de fazer o tocador pausar ou voltar a tocar
    private Action spaceAction = new AbstractAction() {

        static final long serialVersionUID = 1L;

        @Override
        public void actionPerformed(ActionEvent e) {
            TocadorDaisy controle = TocadorDaisy.instancia();
            controle.reverteEstadoParagrafo();
        }
    };

    private GerenteAudio audio = GerenteAudio.instancia();

    private TocadorDaisy controle;
    private static long ultimoEvento = 0;

    private ControleEventos() {
    }

    /**
     * Retorna a instância da classe ControleEventos, implementando o Singleton.
     * Este padrão de concepção garante a existência de apenas um objeto da classe
     * ControleEventos.
     *
     * @return Uma nova instância da classe ControleEventos, caso esta ainda não tenha sido
     * criada, ou caso contrário, retorna a instância já inicializada.
     */
    public static ControleEventos instancia() {
        if (instancia == null) {
            instancia = new ControleEventos();
        }
        return instancia;
    }

    private void tocarRotuloWndPricipal() {
        audio.poeSomCodFilaInterf("ROT_VERSION");
        audio.poeSomCodFilaInterf("ROT_TABSHIFTTAB");
        audio.poeSomCodFilaInterf("ROT_F1");
        audio.tocaFilaInterf();
    }


    /**
     * Cuida da ação de um botão
     *
     * @param btn botão utilizado.
     */
    public void acaoBotao(VoxButton btn) {
        controle = TocadorDaisy.instancia();
        if (btn.getNome().equals("abrir")) {
            btn.setBotaoAtivado();
            controle.abrirLivro();
        } else if (btn.getNome().equals("play") || btn.getNome().equals("stop")) {
            btn.reverte();
            controle.reverteEstadoContinuo();
        } else if (btn.getNome().equals("nivel_anterior")) {
            btn.setBotaoAtivado();
            controle.saltaNivel(false);
        } else if (btn.getNome().equals("avanca")) {
            btn.setBotaoAtivado();
            controle.avancaSentenca();
        } else if (btn.getNome().equals("retrocede")) {
            btn.setBotaoAtivado();
            controle.recuaSentenca();
        } else if (btn.getNome().equals("proximo_nivel")) {
            btn.setBotaoAtivado();
            controle.saltaNivel(true);
        } else if (btn.getNome().equals("listar")) {
            btn.setBotaoAtivado();
            controle.indiceLivro();
        } else if (btn.getNome().equals("config")) {
            btn.setBotaoAtivado();
            controle.configGeral();
        } else if (btn.getNome().equals("busca")) {
            btn.setBotaoAtivado();
            controle.pesquisarTexto();
        } else if (btn.getNome().equals("help")) {
            btn.setBotaoAtivado();
            controle.ajudaGeral();
        } else if (btn.getNome().equals("info")) {
            btn.setBotaoAtivado();
            controle.informacoesLivro();
        }
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() instanceof VoxButton) {
            acaoBotao((VoxButton) e.getSource());
        }
    }

    /**
     * Retorna a action para o evento de pressionar a tecla de espaço
     *
     * @return a action para o evento de pressionar a tecla de espaço
     */
    public Action getSpaceAction() {
        return spaceAction;
    }

    public void keyTyped(KeyEvent e) {
        if (e.getSource() instanceof VoxButton && e.getKeyChar() == (char) KeyEvent.VK_ENTER) {
            acaoBotao((VoxButton) e.getSource());
        }
    }

    public void keyPressed(KeyEvent e) {
        controle = TocadorDaisy.instancia();
        //Fecha o livro
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
            controle.fecharTocador();
        if (e.getKeyCode() == KeyEvent.VK_TAB) {
            controle.pararLivro();
        }
    }

    public void keyReleased(KeyEvent e) {
        
        //evita tratar duas vezes o mesmo evento
        if(e.getWhen() == ControleEventos.ultimoEvento){
            return;
        }
        
        ControleEventos.ultimoEvento = e.getWhen();
        
        TocadorDaisy controle = TocadorDaisy.instancia();
        
        int tecla = e.getKeyCode();

        // no nível de navegação, ↑ e ↓ só escolhem o nível
        if (e.getSource() == WndPrincipal.cmbNivel && (tecla == KeyEvent.VK_UP || tecla == KeyEvent.VK_DOWN))
            return;

        // Botão Help
        if (tecla == KeyEvent.VK_F1)
            acaoBotao(WndPrincipal.btnHelp);

        // Atalhos da janela principal
        if (tecla == KeyEvent.VK_F9)
            controle.atalhosWndPrincipal();

        // Soletração
        if (tecla == KeyEvent.VK_S)
            controle.soletracao();

        // Pesquisar livro
        if (tecla == KeyEvent.VK_F3)
            controle.pesquisarLivro(null);

        // Abrir livro
        if (tecla == KeyEvent.VK_A)
            acaoBotao(WndPrincipal.btnAbrir);

        // Configurações
        if (tecla == KeyEvent.VK_C)
            acaoBotao(WndPrincipal.btnConfig);

        //Informações do livro
        if (tecla == KeyEvent.VK_T)
            acaoBotao(WndPrincipal.btnInfo);

        //Índice
        if (tecla == KeyEvent.VK_I)
            acaoBotao(WndPrincipal.btnListar);

        //Botão Busca
        if (tecla == KeyEvent.VK_B) {

            acaoBotao(WndPrincipal.btnBusca);
        }
        //Retroceder sentença
        if (tecla == KeyEvent.VK_UP)
            acaoBotao(WndPrincipal.btnRetrocede);

        //Avançar sentença
        if (tecla == KeyEvent.VK_DOWN)
            acaoBotao(WndPrincipal.btnAvanca);

        //Nível anterior
        if (tecla == KeyEvent.VK_LEFT)
            acaoBotao(WndPrincipal.btnNivelAnterior);

        //Próximo nível
        if (tecla == KeyEvent.VK_RIGHT)
            acaoBotao(WndPrincipal.btnProximoNivel);

        // Listar marcadores
        if (tecla == KeyEvent.VK_L)
            controle.listarMarcadores();

        // Criar marcador
        if (tecla == KeyEvent.VK_M)
            controle.novoMarcador();

        // Escolha de página
        if (tecla == KeyEvent.VK_P)
            controle.escolhePagina();

        // Preferências de audio
        if (tecla == KeyEvent.VK_X)
            controle.alterarPrefSom();

        // Help
        if (tecla == KeyEvent.VK_H)
            controle.ajuda();

        // Skip de página com Page Up e Down
        if (tecla == KeyEvent.VK_PAGE_UP)
            controle.pulaPagina(false, false);
        if (tecla == KeyEvent.VK_PAGE_DOWN)
            controle.pulaPagina(true, false);

        // Skip de página com Home e End
        if (tecla == KeyEvent.VK_HOME)
            controle.pulaPagina(false, true);
        if (tecla == KeyEvent.VK_END)
            controle.pulaPagina(true, true);
        
        //Volume dos audios gravados -|+
        if (tecla == KeyEvent.VK_MINUS || tecla == KeyEvent.VK_UNDERSCORE)
            controle.alterarVolume(false);
        if (tecla == KeyEvent.VK_PLUS || tecla == KeyEvent.VK_EQUALS)
            controle.alterarVolume(true);
        
        //Velocidade do audio sintetizado -|+
        if (tecla == KeyEvent.VK_COMMA || tecla == KeyEvent.VK_LESS)
            controle.alterarVelocidadeSintetizado(false);
        if (tecla == KeyEvent.VK_PERIOD || tecla == KeyEvent.VK_GREATER)
            controle.alterarVelocidadeSintetizado(true); 
        
        //Velocidade do audio gravado -|+
        if (tecla == KeyEvent.VK_SEMICOLON || tecla == KeyEvent.VK_COLON)
            controle.alterarVelocidadeGravado(false);
        if (tecla == KeyEvent.VK_SLASH)
            controle.alterarVelocidadeGravado(true);

    }

    public void focusGained(FocusEvent e) {
    }

    public void focusLost(FocusEvent e) {
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void windowActivated(WindowEvent e) {
        if (e.getOppositeWindow() == null) {
            tocarRotuloWndPricipal();
        }
    }

    public void windowClosed(WindowEvent e) {
        audio.abortaAudio();
    }

    public void windowClosing(WindowEvent e) {
        TocadorDaisy.instancia().encerrar();
    }

    public void windowDeactivated(WindowEvent e) {
    }

    public void windowDeiconified(WindowEvent e) {
    }

    public void windowIconified(WindowEvent e) {
        audio.abortaAudio();
    }

    public void windowOpened(WindowEvent e) {

        WndPrincipal.btnAbrir.requestFocus();

    }

}
