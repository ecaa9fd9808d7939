import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ListCards extends Screen {

	private int[] cardIds;

	//Rosto da carta
	private Image[] cardImages = new Image[7];
	//Verso da carta
	private Image backImage;
	
	//Área das cartas
	private Rect cardArea;
	//Largura do verso da carta
	private int backWidth;
	//Altura do verso da carta
	private int backHeight;
	//Slots (posição) de todas as possíveis cartas
	//(apenas as primeiras serão utilizadas)
	private int[] slotBounds = new int[14];

	private int cardCount;
	//Carta selecionada
	private int selectedCardId = -1;

	private int time;
	private boolean loaded;
	private int keyDown;
	private int keyUp;

	private int velocityX;
	private int velocityY;
	private long flingTimeX;
	private long flingTimeY;
	private int lastX;
	private int lastY;
	private int targetX;
	private int targetY;

	private int dragStartX;
	private int posX;
	private int dragStartY;
	private int posY;
	private int dragStartTime;
	private int dragSpeedNum;
	private int dragSpeedDen;
	private int dragDirection;
	private byte dragPhase;
	private byte dragging;

	//Largura de todas as cartas agrupadas
	private int boundsWidth;
	//Altura de todas as cartas agrupadas
	private int boundsHeight;
	private int viewX;
	private int viewY;
	
	private int pad = 0;
	
	//Cria as cartas que podem ser jogadas
	public ListCards (int[] cardIds) {
		//Copia as ids das cartas que podem ser jogadas
		this.cardIds = new int[cardIds.length];
		// The ids are copied, so later changes to the caller's array do not affect the list; at
		// most seven ids fit the image and slot arrays.
		System.arraycopy(cardIds, 0, this.cardIds, 0, cardIds.length);
	}

	//Carrega os gráficos das cartas
	public final void load() {
		//Carrega o rosto das cartas
		for (int i = 0; i < cardIds.length; i++) {
			//Cria a imagem da carta
			cardImages[i] = Draw.loadImage("/cards/" + cardIds[i] + ".png");
		}

		//Carrega o verso das cartas
		backImage = Draw.loadImage("/cards/back.png");

		backWidth = backImage.getWidth();
		backHeight = backImage.getHeight();
		
		//Carta 1
		slotBounds[0] = (backWidth + 4);
		// Slots hold x,y pairs for seven cards: one at the top, three down the left column, three
		// up the right column, with 2 or more pixels between cards.
		slotBounds[1] = 2;
		
		//Carta 2
		slotBounds[2] = 2;
		slotBounds[3] = (backHeight + 4);
		
		//Carta 3
		slotBounds[4] = 2;
		slotBounds[5] = ((backHeight << 1) + 6);
		
		//Carta 4
		slotBounds[6] = 2;
		slotBounds[7] = ((backHeight * 3) + 8);
		
		//Carta 5
		slotBounds[8] = ((backWidth << 1) + 6);
		slotBounds[9] = ((backHeight * 3) + 8);
		
		//Carta 6
		slotBounds[10] = ((backWidth << 1) + 6);
		slotBounds[11] = ((backHeight << 1) + 6);
		
		//Carta 7
		slotBounds[12] = ((backWidth << 1) + 6);
		slotBounds[13] = (backHeight + 4);

		// The visible card area is 128 by 113 pixels; the view scrolls when the grid is larger
		// than this.
		cardArea = new Rect(0, 0, 128, 113);
		
		//Posição do cursor
		dragStartX = (posX = slotBounds[0] + (backWidth >> 1));
		dragStartY = (posY = slotBounds[1] + (backHeight >> 1));
		
		//Tamanho da área das cartas
		boundsWidth = ((backWidth * 3) + 8);
		// The grid is three card widths plus 8 pixels wide and four card heights plus 10 pixels
		// tall.
		boundsHeight = ((backHeight << 2) + 10);
		
		//Carrega o cursor
		Animation.load("hand.anm3");

		loaded = true;
	}

	//Libera os recursos das cartas
	public final void unload() {
		cardIds = null;
		cardImages = null;
		backImage = null;
		cardArea = null;
		slotBounds = null;

		Animation.unload("hand.anm3");
	}

	//Atualiza as cartas
	public final void update (int time) {
		if (!loaded) {
			return;
		}

		//Define o tempo atual
		this.time = time;

		//Verifica se está arrastando as cartas
		if (dragging > 0) {
			//Atualiza o arrastar
			updateDrag(this.time, boundsWidth, boundsHeight, true);
		}

		//Verifica a área que as cartas podem ser movidas
		
		int offX = posX - (cardArea.width >> 1);
		int offY = posY - (cardArea.height >> 1);

		// The wanted view keeps the cursor centred, clamped so the view never goes past the grid
		// edges.
		int localViewX = Util.clamp(offX, 0, boundsWidth - cardArea.width);
		int localViewY = Util.clamp(offY, 0, boundsHeight - cardArea.height);

		if (velocityX != 0) {
			// While moving, the view's new position is extrapolated from the last anchor and the
			// elapsed time.
			targetX = positionAt(this.time, flingTimeX, lastX, velocityX,
				100);

			// If the step would carry past the wanted view, it stops exactly there instead of
			// overshooting.
			if ((lastX < localViewX && targetX > localViewX) || (lastX > localViewX && targetX < localViewX)) {
				targetX = localViewX;
			}
		}

		if (targetX != localViewX) {
			int vx = velocityX;
			velocityX = stepFor(targetX, localViewX, true);

			// Whenever the speed changes, the anchor is reset so the next extrapolation starts
			// from the current position.
			if (vx != velocityX) {
				flingTimeX = this.time;
				lastX = targetX;
			}
		} else {
			velocityX = 0;
		}

		if (velocityY != 0) {
			targetY = positionAt(this.time, flingTimeY, lastY, velocityY,
				100);

			if ((lastY < localViewY && targetY > localViewY)
				|| (lastY > localViewY && targetY < localViewY)) {
				targetY = localViewY;
			}
		}

		if (targetY != localViewY) {
			int vy = velocityY;
			velocityY = stepFor(targetY, localViewY, false);

			if (vy != velocityY) {
				flingTimeY = this.time;
				lastY = targetY;
			}
		} else {
			velocityY = 0;
		}

		viewX = Util.clamp(targetX, 0, boundsWidth - cardArea.width);
		viewY = Util.clamp(targetY, 0, boundsHeight - cardArea.height);

		//Atualiza a carta selecionada
		selectedCardId = -1;

		// Only opened cards are hit-tested; the first slot that holds the cursor wins.
		for (int i = 0, j = 0; i < cardCount; i++, j += 2) {
			if (Util.contains(slotBounds[j], slotBounds[j + 1],
				backWidth, backHeight, posX, posY)) {
				selectedCardId = cardIds[i];
				break;
			}
		}

		//Nenhuma carta foi encontrada
		if (selectedCardId == -1) {
			//Verifica a posição da próxima carta
			if (cardCount < cardIds.length) {
				// The next unopened card can also be selected, because it is the slot nextCard
				// moves the cursor to.
				int j = cardCount << 1;

				//Verifica se o cursor está em cima da carta que ainda não foi aberta
				if (Util.contains(slotBounds[j],
					slotBounds[j + 1], backWidth, backHeight, posX, posY)) {
					selectedCardId = cardIds[cardCount];
				}
			}
		}
		
		//Tecla 1: esquerda e para cima
		if (keyDown == Canvas.KEY_NUM1) {
			// Direction 3 is left, 4 right, 1 up and 2 down; dragPhase adds a vertical part for
			// the diagonal keys, 1 up and 2 down.
			startDrag(time, 3, 1000, 100);
			dragPhase = 1;
		}
		
		//Tecla 3: direita e para cima
		if (keyDown == Canvas.KEY_NUM3) {
			startDrag(time, 4, 1000, 100);
			dragPhase = 1;
		}
		
		//Tecla 7: esquerda e para baixo
		if (keyDown == Canvas.KEY_NUM7) {
			startDrag(time, 3, 1000, 100);
			dragPhase = 2;
		}
		
		//Tecla 9: direita e para baixo
		if (keyDown == Canvas.KEY_NUM9) {
			startDrag(time, 4, 1000, 100);
			dragPhase = 2;
		}
		
		//Tecla 4: esquerda
		if (keyDown == Canvas.KEY_NUM4) {
			startDrag(time, 3, 1000, 100);
		}
		
		//Tecla 6: direita
		if (keyDown == Canvas.KEY_NUM6) {
			startDrag(time, 4, 1000, 100);
		}
		
		//Tecla 2: para cima
		if (keyDown == Canvas.KEY_NUM2) {
			startDrag(time, 1, 1000, 100);
		}
		
		//Tecla 8: para baixo
		if (keyDown == Canvas.KEY_NUM8) {
			startDrag(time, 2, 1000, 100);
		}
		
		// Drag is applied again in the same frame, so the key press moves the cursor at once.
		if (keyDown == Canvas.KEY_NUM2 || keyDown == Canvas.KEY_NUM4 || keyDown == Canvas.KEY_NUM6 ||
				keyDown == Canvas.KEY_NUM8 || keyDown == Canvas.KEY_NUM1 || keyDown == Canvas.KEY_NUM3 ||
				keyDown == Canvas.KEY_NUM7 || keyDown == Canvas.KEY_NUM9) {
			if (dragging > 0) {
				updateDrag(time, boundsWidth, boundsHeight, true);
			}
		}
		
		//A tecla do movimento atual foi solta
		if ((keyUp == Canvas.KEY_NUM2 && dragDirection == 1 && dragPhase == 0)
				|| (keyUp == Canvas.KEY_NUM4 && dragDirection == 3 && dragPhase == 0)
				|| (keyUp == Canvas.KEY_NUM6 && dragDirection == 4 && dragPhase == 0)
				|| (keyUp == Canvas.KEY_NUM8 && dragDirection == 2 && dragPhase == 0)
					|| (keyUp == Canvas.KEY_NUM1 && dragDirection == 3 && dragPhase == 1)
					|| (keyUp == Canvas.KEY_NUM3 && dragDirection == 4 && dragPhase == 1)
					|| (keyUp == Canvas.KEY_NUM7 && dragDirection == 3 && dragPhase == 2)
					|| (keyUp == Canvas.KEY_NUM9 && dragDirection == 4 && dragPhase == 2)) {
			dragStartX = posX;
			dragStartY = posY;
			dragging = 0;
			dragPhase = 0;
		}

		//Nenhuma tecla no próximo frame
		keyUp = NO_KEY;
		keyDown = NO_KEY;
	}

	//Pinta as cartas
	public final void draw (Graphics g) {
		if (!loaded) {
			return;
		}

		//Desenha as cartas
		int offX = cardArea.x - viewX;
		int offY = cardArea.y - viewY;
		for (int i = 0, j = 0; i < cardIds.length; i++, j += 2) {
			//Posições corrigidas da carta
			int cardX = offX + slotBounds[j];
			int cardY = offY + slotBounds[j + 1];
			
			// The clip is saved and restored for each card, so clipping to the card area does not
			// spill into the later painting.
			int cx = g.getClipX();
			int cy = g.getClipY();
			int cw = g.getClipWidth();
			int ch = g.getClipHeight();
			//Define o clip
			g.setClip(cardArea.x, cardArea.y, cardArea.width, cardArea.height);
			if (i < cardCount) {
				g.drawImage(cardImages[i], cardX, cardY, Graphics.TOP | Graphics.LEFT);
			} else {
				g.drawImage(backImage, cardX, cardY, Graphics.TOP | Graphics.LEFT);
			}
			g.setClip(cx, cy, cw, ch);

			//Salva o recorte default
			Rect clip = Draw.getClip();

			//Define um recorte
			Draw.setClip(cardArea);

			//Pinta o rótulo da carta
			if (i < cardCount) {
				// Label frames are chosen by card state: 300+ for opened cards, 100+ for the next
				// card and 200+ for closed cards, each offset by index plus 1.
				int frame = (i + 300) + 1;
				Draw.frame(g, uiSheet, frame, false,
					(cardX + backWidth) - 3 - uiSheet.frames[frame].width, cardY + 3);
			} else if (i == cardCount) {
				int frame = (i + 100) + 1;
				Draw.frame(g, uiSheet, frame, false,
						 cardX + ((backWidth - uiSheet.frames[frame].width) >> 1),
						cardY + ((backHeight - uiSheet.frames[frame].height) >> 1));
			} else {
				int frame = (i + 200) + 1;
				Draw.frame(g, uiSheet, frame, false,
						 cardX + ((backWidth - uiSheet.frames[frame].width) >> 1),
						cardY + ((backHeight - uiSheet.frames[frame].height) >> 1));
			}

			//Restaura o recorte default
			Draw.setClip(clip);
		}
		
		//Posições corrigidas
		int cursorX = offX + posX;
		int cursorY = offY + posY;

		//Salva o recorte default
		Rect clip = Draw.getClip();

		//Define um recorte
		Draw.setClip(cardArea);

		//Desenha o cursor
		if (selectedCardId == -1) {
			Draw.frame(g, uiSheet, 9, false, cursorX, cursorY);
		} else {
			Animation anim = Animation.get("hand.anm3", "active");
			
			if (anim != null) {
				Animation.draw(g, anim, false, cursorX, cursorY, time, -1L, true, false);
			}
		}

		//Restaura o recorte default
		Draw.setClip(clip);
		
		//Ainda há cartas fechadas
		if (cardCount < cardIds.length) {
			// Only while cards remain closed.
			Draw.frame(g, uiSheet, 8, false, 2, 128 - uiSheet.frames[8].height);
		}
		
		//Desenha a seta para rolagem para cima
		if (viewY != 0) {
			Draw.frame(g, uiSheet, 4, false, 60, 120 - uiSheet.frames[4].height);
		}
		
		//Desenha a seta para rolagem para baixo
		if (viewY + cardArea.height != boundsHeight) {
			Draw.frame(g, uiSheet, 5, false, 60, 127 - uiSheet.frames[5].height);
		}
	}

	//Devolve a carta selecionada
	public final int getSelectedCardId() {
		return selectedCardId;
	}

	//Indica que mais uma carta foi aberta
	public final void nextCard() {
		// Opening is capped at seven cards, and the cursor jumps to the newly opened slot.
		if (cardCount + 1 <= 7) {
			//Move o cursor para a próxima carta
			posX = slotBounds[cardCount << 1] + (backWidth >> 1);
			posY = slotBounds[(cardCount << 1) + 1] + (backHeight >> 1);
			cardCount++;
		}
	}

	//Verifica se uma determinada carta já foi aberta
	public final boolean cardOpened (int cardId) {
		for (int i = 0; i < cardCount; i++) {
			//Compara as ids das cartas
			if (cardIds[i] == cardId) {
				return true;
			}
		}

		return false;
	}

	//Abre mais uma carta
	public final void openCard (int cardId) {
		// Only the count changes; the cardId argument is not used.
		if (cardCount + 1 <= 7) {
			cardCount++;
		}
	}
	
	//Define as teclas que foram pressionadas e soltas no frame atual
	public final void updateKeys (int keyDown, int keyUp) {
		this.keyDown = keyDown;
		this.keyUp = keyUp;
	}
	
	private static int positionAt (long time, long startTime, int pos, int vel, int sc) {
		// Position equals the start position plus elapsed time times 100, divided by the speed; a
		// speed of 600 moves about 1 pixel every 6 ms. The vel argument must be nonzero, and sc is
		// not used.
		return (int) (pos + ((time - startTime) * 100) / vel);
	}

	private static int dragDistance (long time, long startTime, int speedNum, int speedDen) {
		// With a speed of 1000 and a divisor of 100, the cursor moves 1 pixel every 10 ms held.
		return (int) (((time - startTime) * speedDen) / speedNum);
	}

	private final int stepFor (int current, int target, boolean horizontal) {
		int dir = current > target ? -1 : 1;
		int dist = Math.abs(target - current);
		// Speed is 0 within the snap distance, 600 when more than half the view away, and
		// otherwise grows toward 1800 as the gap shrinks.
		int snapDist = 2;

		// Near either scroll limit the snap distance tightens to 1, so the view can settle exactly
		// on the edge.
		if (horizontal && (target < snapDist || target > (boundsWidth
				- cardArea.width) - snapDist)) {
			snapDist = 1;
		}

		if (!horizontal && (target < snapDist || target > (boundsHeight
				- cardArea.height) - snapDist)) {
			snapDist = 1;
		}

		int halfView = horizontal ? (cardArea.width >> 1) : (cardArea.height >> 1);
		int speed;

		if (dist < snapDist) {
			speed = 0;
		} else if (dist > halfView) {
			speed = 600;
		} else {
			speed = 1800
				- FixedPoint.mul(1200, FixedPoint.div(dist,
					halfView));
		}

		return speed * dir;
	}

	private final void startDrag (int time, int dir, int speedNum, int speedDen) {
		dragDirection = dir;
		dragStartX = posX;
		dragStartY = posY;
		dragStartTime = time;
		// The passed speed arguments are ignored; the speed is always 1000 over 100.
		dragSpeedNum = 1000;
		dragSpeedDen = 100;
		dragging = 1;
		dragPhase = 0;
	}

	private final void updateDrag (int time, int gridWidth, int gridHeight, boolean inside) {
		if (dragDirection == 3 || dragDirection == 4) {
			int dist = dragDistance(time, dragStartTime, dragSpeedNum,
				dragSpeedDen);
			posX = dragStartX + (dragDirection == 3 ? -dist : dist);
			// The cursor is clamped inside the grid, 6 pixels short of the far edge.
			posX = Util.clamp(posX, 0, gridWidth - 6);
		}

		if (dragDirection == 1 || dragDirection == 2 || dragPhase == 1 || dragPhase == 2) {
			int dist = dragDistance(time, dragStartTime, dragSpeedNum,
				dragSpeedDen);
			posY = dragStartY
				+ ((dragDirection == 1
					|| dragPhase == 1) ? -dist : dist);
			posY = Util.clamp(posY, 0, gridHeight - 6);
		}
	}
}
