/*
 * Checks the help box through its public fields and the pixels it paints on a 128x128 black
 * screen. The frame helper feeds one frame of keys and time, the same way CardsCanvas.step does.
 * The lit helper reduces any region to the box around its non-black pixels plus a count, so layout
 * checks keep some tolerance.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class DialogTest {

	static final int NONE = Screen.NO_KEY;
	static final int THUMB = 0xa09287;
	static final int SHEET = 0xf0d060;
	static final String LONG = "one two three four five six seven eight nine ten eleven twelve "
		+ "thirteen fourteen fifteen sixteen seventeen eighteen nineteen twenty twenty-one "
		+ "twenty-two twenty-three twenty-four twenty-five twenty-six";

	static {
		new Emu();
	}

	/**
	 * Passes keys first and then time, the same order CardsCanvas.step uses; reversing it would
	 * leave the keys for the next frame.
	 */
	static void frame(Dialog dl, int time, int down, int up) {
		dl.setKeys(down, up);
		dl.update(time);
	}

	static Image draw(Dialog dl) {
		// Starts from the black screen in Emu.screen, so any non-black pixel counts as lit.
		Image img = Emu.screen();
		Graphics g = img.getGraphics();
		g.setColor(0xffffff);
		dl.draw(g);
		return img;
	}

	//Pixels acesos numa faixa: {minX, minY, maxX, maxY, quantidade}
	static int[] lit(Image img, int x0, int y0, int x1, int y1) {
		// Starting values above and below any coordinate let the first lit pixel set all four
		// bounds; a region with no lit pixel returns them unchanged and a count of 0.
		int[] r = {999, 999, -1, -1, 0};
		for (int y = y0; y < y1; y++) {
			for (int x = x0; x < x1; x++) {
				if (Emu.rgb(img, x, y) != 0) {
					r[0] = Math.min(r[0], x);
					r[1] = Math.min(r[1], y);
					r[2] = Math.max(r[2], x);
					r[3] = Math.max(r[3], y);
					r[4]++;
				}
			}
		}
		return r;
	}

	@Test
	public void wrapsToTheBoxWidth() {
		String text = "a\tb\n" + LONG + " aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa";
		Dialog dl = new Dialog(0, text);
		// The test expects the tab to turn into two spaces and the newline to end the first item.
		assertEquals("a  b", dl.items[0]);
		assertTrue(dl.items[1].startsWith("one "));
		String joined = "";
		for (int i = 0; i < dl.items.length; i++) {
			// Each wrapped item must fit within 124 pixels of font 0.
			assertTrue(dl.items[i], Draw.textWidth(dl.items[i], 0) <= 124);
			joined += dl.items[i];
		}
		//Nenhum caractere se perde, nem da palavra maior que a linha
		assertEquals(text.replace("\t", "").replace("\n", "").replace(" ", ""), joined.replace(" ", ""));
	}

	@Test
	public void shortTextFitsAndIsCentred() {
		Dialog dl = new Dialog(0, "Hi");
		dl.update(0);
		Image img = draw(dl);
		// Column 127 holds the scroll bar; 96 lit pixels there means the thumb fills the whole
		// track when the text fits.
		assertEquals(96, lit(img, 127, 0, 128, 128)[4]);
		int[] r = lit(img, 0, 18, 127, 114);
		// The left margin from x 2 and the right margin to x 125 may differ by at most 3 pixels.
		assertTrue(Math.abs((r[0] - 2) - (125 - r[2])) <= 3);
		assertTrue(Math.abs((r[1] - 18) - (113 - r[3])) <= 4);
	}

	@Test
	public void longTextOverflowsWithACutItem() {
		Dialog dl = new Dialog(0, LONG);
		dl.update(0);
		Image img = draw(dl);
		int step = Draw.lineHeight(0) + Draw.lineGaps[0];
		int total = dl.items.length * step - Draw.lineGaps[0];
		// The thumb length is expected to be the track length times the visible fraction: 96 * 96
		// / total, within 1 pixel.
		assertEquals(96 * 96 / total, lit(img, 127, 0, 128, 128)[4], 1);
		//O último item visível é cortado em y 114
		assertTrue(lit(img, 0, 114 - step / 2, 127, 114)[4] > 0);
		// Nothing may be drawn from y 114 down to 120, so the last visible item is cut at 114.
		assertEquals(0, lit(img, 0, 114, 127, 120)[4]);
	}

	@Test
	public void keysTwoAndEightScrollByTapAndHold() {
		Dialog dl = new Dialog(0, LONG);
		int thumbY = lit(draw(dl), 127, 0, 128, 128)[1];
		//Toque no 8: um passo, que primeiro mostra inteiro o item cortado
		frame(dl, 0, Canvas.KEY_NUM8, NONE);
		frame(dl, 50, NONE, Canvas.KEY_NUM8);
		frame(dl, 100, NONE, NONE);
		// One tap of 8 leaves topIndex at 0, but the thumb still moves down, so it scrolled only
		// far enough to show the cut item.
		assertEquals(0, dl.topIndex);
		assertTrue(lit(draw(dl), 127, 0, 128, 128)[1] > thumbY);
		frame(dl, 150, Canvas.KEY_NUM8, NONE);
		frame(dl, 200, NONE, Canvas.KEY_NUM8);
		frame(dl, 250, NONE, NONE);
		assertEquals(1, dl.topIndex);
		//Segurar o 8 por 250 ms: um passo a cada 100 ms, nenhum ao soltar;
		//soltar outra tecla não conta
		frame(dl, 300, Canvas.KEY_NUM8, NONE);
		// Releasing 2 while 8 is held must not end the hold.
		frame(dl, 350, NONE, Canvas.KEY_NUM2);
		frame(dl, 400, NONE, NONE);
		frame(dl, 450, NONE, NONE);
		frame(dl, 500, NONE, NONE);
		frame(dl, 550, NONE, Canvas.KEY_NUM8);
		frame(dl, 600, NONE, NONE);
		frame(dl, 650, NONE, NONE);
		// Holding 8 from 300 to 550 ms adds two steps, so topIndex goes from 1 to 3.
		assertEquals(3, dl.topIndex);
		//Dois toques no 2 voltam um item
		for (int t = 700; t < 1000; t += 150) {
			frame(dl, t, Canvas.KEY_NUM2, NONE);
			frame(dl, t + 50, NONE, Canvas.KEY_NUM2);
			frame(dl, t + 100, NONE, NONE);
		}
		assertEquals(2, dl.topIndex);
	}

	@Test
	public void drawsTitleAndIcons() {
		Dialog dl = new Dialog(0, LONG);
		dl.setIcons(4, 5);
		dl.setTitle("Title");
		dl.update(1000);
		Image img = draw(dl);
		int[] r = lit(img, 0, 0, 127, 17);
		// The title's lit span in the top 17 rows must be centred on x 64, within 2 pixels.
		assertTrue(Math.abs((r[0] + r[2]) / 2 - 64) <= 2);
		assertEquals(SHEET, Emu.rgb(img, 4, 121));
		assertEquals(SHEET, Emu.rgb(img, 124 - 7, 121));
		dl.update(3000);
		// A title that fits must not move over time.
		assertEquals(r[0], lit(draw(dl), 0, 0, 127, 17)[0]);
		//Um título largo demais rola dentro dos 100 pixels
		dl.setTitle("A title far too wide for the hundred pixels");
		dl.update(1000);
		int[] a = lit(draw(dl), 0, 0, 127, 17);
		dl.update(3000);
		int[] b = lit(draw(dl), 0, 0, 127, 17);
		// The long title stays inside x 14 to 113 at both times, while its pixels differ, so it
		// scrolls within a clip.
		assertTrue(a[0] >= 14 && a[2] < 114 && b[0] >= 14 && b[2] < 114);
		assertTrue(a[4] != b[4] || a[0] != b[0]);
	}
}
