import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

//O MIDlet: mostra a tela do jogo e põe o seu laço para rodar
public class Cards extends MIDlet {

	private CardsCanvas canvas;

	protected void startApp() {
		// startApp can run more than once. The canvas and its loop are created only the first
		// time.
		if (canvas == null) {
			canvas = new CardsCanvas();
			canvas.start();
		}
		Display.getDisplay(this).setCurrent(canvas);
	}

	protected void pauseApp() {
	}

	protected void destroyApp (boolean unconditional) {
		if (canvas != null) {
			canvas.stop();
		}
	}
}
