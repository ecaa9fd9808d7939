import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

//Tela do jogo: o diálogo de ajuda e depois as cartas
public class CardsCanvas extends Canvas implements Runnable {

	private ListCards cards = new ListCards(new int[] {0, 1, 2, 3, 4, 5, 6});
	private Dialog dialog = new Dialog(0,
		"Seven cards lie face down. Open them one by one.\n"
		+ "\tHold 1-9 to move the hand: 4 and 6 go left and right, 2 and 8 up and down, "
		+ "1, 3, 7 and 9 go diagonally.\n"
		+ "\tWhen the hand is over the next closed card, press 5 to open it.\n"
		+ "\tIn this box, 2 and 8 scroll the text and 5 closes it.");

	//Início do laço
	private long start;
	//Teclas pressionada e solta desde o último frame
	private int keyDown = Screen.NO_KEY;
	private int keyUp = Screen.NO_KEY;
	private Thread thread;
	private volatile boolean running;

	public CardsCanvas() {
		setFullScreenMode(true);
		cards.load();
		dialog.setTitle("How to play");
		dialog.setIcons(4, 5);
		dialog.open();
	}

	/**
	 * Only the last key pressed between two steps is kept.
	 */
	protected synchronized void keyPressed (int key) {
		keyDown = key;
	}

	protected synchronized void keyReleased (int key) {
		keyUp = key;
	}

	//Passa as teclas e o tempo ao diálogo aberto ou às cartas
	synchronized void step (int time) {
		//Tecla 5: fecha o diálogo, ou abre a próxima carta se está selecionada
		if (keyDown == KEY_NUM5) {
			if (dialog.isOpened()) {
				dialog.close();
			} else if (cards.getSelectedCardId() != -1
					&& !cards.cardOpened(cards.getSelectedCardId())) {
				cards.nextCard();
			}
		}

		if (dialog.isOpened()) {
			dialog.setKeys(keyDown, keyUp);
			dialog.update(time);
		} else {
			cards.updateKeys(keyDown, keyUp);
			cards.update(time);
		}
		// The keys are cleared after every step, so each press acts only once.
		keyDown = Screen.NO_KEY;
		keyUp = Screen.NO_KEY;
	}

	protected synchronized void paint (Graphics g) {
		g.setColor(0x000000);
		// The screen is taken as 128 by 128 and is cleared to black before every frame.
		g.fillRect(0, 0, 128, 128);
		g.setColor(0xffffff);

		if (dialog.isOpened()) {
			dialog.draw(g);
		} else {
			cards.draw(g);
		}
	}

	//Laço: um passo e uma pintura a cada 50 ms
	public void run() {
		while (running) {
			// Time is counted in ms since start().
			step((int) (System.currentTimeMillis() - start));
			repaint();
			try {
				Thread.sleep(50);
			} catch (InterruptedException ex) {
				return;
			}
		}
	}

	void start() {
		start = System.currentTimeMillis();
		// running is set before the thread starts, otherwise the loop would end at once.
		running = true;
		thread = new Thread(this);
		thread.start();
	}

	//Para o laço e descarrega as cartas
	void stop() {
		running = false;
		try {
			// The last step finishes before the cards are unloaded, so no step runs on unloaded
			// animations.
			thread.join();
		} catch (InterruptedException ex) {
		}
		cards.unload();
	}
}
