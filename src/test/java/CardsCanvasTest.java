/*
 * Drives CardsCanvas frame by frame with made-up times instead of running its thread, and reads
 * back painted pixels. Colours borrowed from DialogTest and ListCardsTest tell whether the help
 * box or a card face or back is on screen.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class CardsCanvasTest {

	static {
		// Creating an Emu only forces its static initializer, so the emulated device is set before
		// any lcdui class is used.
		new Emu();
	}

	static int paintAt(CardsCanvas cv, int x, int y) {
		Image img = Emu.screen();
		cv.paint(img.getGraphics());
		return Emu.rgb(img, x, y);
	}

	@Test
	public void fiveClosesTheDialogThenOpensTheCardUnderTheCursor() {
		CardsCanvas cv = new CardsCanvas();
		cv.step(0);
		assertEquals(DialogTest.THUMB, paintAt(cv, 127, 20));
		// Press and release both land before the next step, so one step sees both keys.
		cv.keyPressed(Canvas.KEY_NUM5);
		cv.keyReleased(Canvas.KEY_NUM5);
		// This step sees the 5 and closes the still-open dialog.
		cv.step(50);
		cv.step(100);
		assertEquals(ListCardsTest.BACK, paintAt(cv, 46, 4));
		cv.keyPressed(Canvas.KEY_NUM5);
		cv.step(150);
		assertEquals(ListCardsTest.FACE, paintAt(cv, 46, 4));
		//Sobre uma carta já aberta, 5 não abre outra
		cv.keyPressed(Canvas.KEY_NUM5);
		cv.step(200);
		assertEquals(ListCardsTest.BACK, paintAt(cv, 4, 36));
	}
}
