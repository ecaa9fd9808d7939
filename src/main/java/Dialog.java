import javax.microedition.lcdui.Graphics;

public class Dialog extends TextBox {

	private int id;
	//Estado do diálogo (0: nenhum, 1: aberto, 2: fechado)
	private byte state = 0;
	private int itemHeight = Draw.lineHeight(0);
	private int itemGap = Draw.lineGaps[0];

	//Cria o diálogo
	public Dialog (int id, String text) {
		this.id = id;
		
		// Lines are wrapped to a width of 124 pixels, matching the text width that drawItems later
		// paints with.
		items = wrapText(text, 0, 124);
		
		// Layout must run after items is set, because it sizes the scrollbar and the visible count
		// from items.length.
		layout(124, 96, itemHeight, itemGap);
		
		// Until this flag is set, update and draw return immediately.
		ready = true;
	}

	//Atualiza a tela de diálogo
	public final void update (int time) {
		if (!ready) {
			return;
		}

		this.time = time;
		// The first update records the start time, which drawTitle uses as the origin of its
		// animation.
		if (firstTime == -1L) {
			firstTime = this.time;
		}
		
		//Atualiza o slide da caixa de texto
		updateScroll();
		
		//Trata as teclas pressionadas
		handleKeys(keyPressed, keyReleased);
		//Nenhuma tecla no próximo frame
		keyReleased = NO_KEY;
		// This sentinel code matches no handled key, so a press is only acted on in the frame it
		// arrives.
		keyPressed = NO_KEY;
	}

	//Pinta a tela de diálogo
	public final void draw (Graphics g) {
		if (!ready) {
			return;
		}
		
		//Pinta o título
		drawTitle(g);
		
		//Pinta os ícones (setas indicativas de slide)
		drawIcons(g);
		
		//Pinta o indicador de slide
		drawThumb(g);

		//Pinta os itens
		drawItems(g, 2, 18, 124, 96, topIndex);
	}

	//Devolve o id desse diálogo
	public final int getId() {
		return id;
	}
	
	//Indica que esse diálogo está aberto
	public final void open() {
		state = 1;
	}
	
	//Indica que esse diálogo está fechado
	public final void close() {
		state = 2;
	}
	
	//Verifica se esse diálogo está aberto
	public final boolean isOpened() {
		if (state == 1) {
			return true;
		}

		return false;
	}
	
	//Verifica se esse diálogo está fechado
	public final boolean isClosed() {
		if (state == 2) {
			return true;
		}

		return false;
	}
}
