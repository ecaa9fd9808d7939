/*
 * Tests ListCards on a shared simulated clock: hold sends key presses and releases in 50 ms frames
 * the way CardsCanvas does, and the checks then read private fields through Emu.field or paint to
 * an image. The ids are listed in reverse, so the first card has id 6.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class ListCardsTest {

	static final int NONE = Screen.NO_KEY;
	static final int FACE = 0xe0e0e0;
	static final int BACK = 0x304080;
	static final int SHEET = 0xf0d060;
	static final int HAND = 0xff8040;

	static {
		new Emu();
	}

	/**
	 * Simulated clock in ms, shared across calls to hold within one test; each test gets a new
	 * instance starting at 0.
	 */
	int time;

	ListCards load() {
		ListCards lc = new ListCards(new int[] {6, 5, 4, 3, 2, 1, 0});
		lc.load();
		lc.update(time);
		return lc;
	}

	//Segura a tecla por ms milissegundos, um frame a cada 50 ms, e espera mais wait
	void hold(ListCards lc, int key, int ms, int wait) {
		// The press goes in a frame at the current time, before the clock moves.
		lc.updateKeys(key, NONE);
		lc.update(time);
		for (int end = time + ms; time < end; ) {
			time += 50;
			// The release goes only in the last frame. Example: ms 100 from time 0 gives frames at
			// 0 (press), 50 (nothing) and 100 (release).
			lc.updateKeys(NONE, time == end ? key : NONE);
			lc.update(time);
		}
		// Frames with no keys, so anything still in motion can finish.
		for (int end = time + wait; time < end; ) {
			time += 50;
			lc.update(time);
		}
	}

	@Test
	public void keysMoveTheCursorDiagonalsToo() throws Exception {
		ListCards lc = load();
		// Each row is a key and the expected change in x and y after a 100 ms hold, starting from
		// 64, 17.
		int[][] moves = {{Canvas.KEY_NUM9, 10, 10}, {Canvas.KEY_NUM1, -10, -10},
			{Canvas.KEY_NUM3, 10, -10}, {Canvas.KEY_NUM7, -10, 10}, {Canvas.KEY_NUM6, 10, 0},
			{Canvas.KEY_NUM4, -10, 0}, {Canvas.KEY_NUM8, 0, 10}, {Canvas.KEY_NUM2, 0, -10}};
		int x = 64;
		int y = 17;
		for (int i = 0; i < moves.length; i++) {
			hold(lc, moves[i][0], 100, 0);
			x += moves[i][1];
			y += moves[i][2];
			assertEquals("key " + moves[i][0], x, Emu.field(lc, "posX"));
			assertEquals("key " + moves[i][0], y, Emu.field(lc, "posY"));
		}
	}

	@Test
	public void viewFollowsTheCursorAndClamps() throws Exception {
		ListCards lc = load();
		hold(lc, Canvas.KEY_NUM8, 1500, 3000);
		// After 1.5 s down and 3 s of waiting, posY is expected to stop at 124 and viewY at 130 -
		// 113 = 17, with viewX still 0.
		assertEquals(124, Emu.field(lc, "posY"));
		assertEquals(130 - 113, Emu.field(lc, "viewY"));
		assertEquals(0, Emu.field(lc, "viewX"));
		hold(lc, Canvas.KEY_NUM2, 1500, 3000);
		assertEquals(0, Emu.field(lc, "posY"));
		assertEquals(0, Emu.field(lc, "viewY"));
	}

	@Test
	public void selectionCoversOpenedCardsAndTheNextOne() {
		ListCards lc = load();
		// With nothing opened, the first card, id 6, is the selected one.
		assertEquals(6, lc.getSelectedCardId());
		//Carta 2, ainda fechada e não a próxima
		hold(lc, Canvas.KEY_NUM7, 300, 0);
		assertEquals(-1, lc.getSelectedCardId());
		lc.nextCard();
		lc.update(time);
		assertEquals(6, lc.getSelectedCardId());
		assertTrue(lc.cardOpened(6));
		assertFalse(lc.cardOpened(5));
		hold(lc, Canvas.KEY_NUM7, 300, 0);
		assertEquals(5, lc.getSelectedCardId());
	}

	@Test
	public void openingStopsAtTheLastCard() {
		ListCards lc = load();
		// Opening past the last card is expected to stop; eight nextCard calls on seven cards must
		// not fail.
		lc.openCard(6);
		for (int i = 0; i < 8; i++) {
			lc.nextCard();
		}
		lc.openCard(0);
		for (int id = 0; id < 7; id++) {
			assertTrue(lc.cardOpened(id));
		}
		lc.update(time);
		Image img = Emu.screen();
		lc.draw(img.getGraphics());
		//Sem cartas fechadas, sem o indicador
		assertEquals(0, Emu.rgb(img, 4, 124));
		//Lista curta toda aberta: a casa seguinte está vazia
		lc = new ListCards(new int[] {6});
		lc.load();
		lc.nextCard();
		hold(lc, Canvas.KEY_NUM7, 300, 0);
		assertEquals(-1, lc.getSelectedCardId());
		img = Emu.screen();
		lc.draw(img.getGraphics());
		assertEquals(0, Emu.rgb(img, 4, 124));
	}

	@Test
	public void drawPaintsCardsLabelsAndCursor() {
		ListCards lc = load();
		lc.nextCard();
		lc.update(time);
		Image img = Emu.screen();
		lc.draw(img.getGraphics());
		//Carta aberta, com o rótulo no canto, e a mão sobre ela
		assertEquals(FACE, Emu.rgb(img, 46, 4));
		// Colours are checked at fixed points: card face, corner label and the hand over the
		// opened card.
		assertEquals(SHEET, Emu.rgb(img, 75, 8));
		assertEquals(HAND, Emu.rgb(img, 66, 19));
		//Próxima carta e cartas fechadas: verso com rótulo no meio
		assertEquals(BACK, Emu.rgb(img, 4, 36));
		assertEquals(SHEET, Emu.rgb(img, 21, 48));
		assertEquals(SHEET, Emu.rgb(img, 21, 80));
		//Recortadas na área das cartas; indicador e seta para baixo
		assertEquals(0, Emu.rgb(img, 4, 114));
		assertEquals(0, Emu.rgb(img, 21, 114));
		// The bottom indicator is drawn only while closed cards remain, as
		// openingStopsAtTheLastCard also checks.
		assertEquals(SHEET, Emu.rgb(img, 4, 124));
		assertEquals(SHEET, Emu.rgb(img, 62, 125));
		assertEquals(0, Emu.rgb(img, 62, 117));
		//Fora das cartas, o cursor simples
		hold(lc, Canvas.KEY_NUM6, 500, 0);
		img = Emu.screen();
		lc.draw(img.getGraphics());
		assertEquals(SHEET, Emu.rgb(img, 116, 19));
	}

	@Test
	public void unloadDropsTheAnimation() {
		ListCards lc = load();
		// The list's load brings in hand.anm3, and unload must remove it from Animation's shared
		// table.
		assertNotNull(Animation.get("hand.anm3", "active"));
		lc.unload();
		assertNull(Animation.get("hand.anm3", "active"));
	}
}
