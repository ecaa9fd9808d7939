import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

//Caixa de texto genérica
public class TextBox extends Screen {

	//Quantidade visível
	private int visibleCount;
	//Final visível
	private int visibleEnd;
	//Itens
	protected String[] items;
	//Ícones da borda
	private int leftIcon;
	private int rightIcon;
	//Título
	private String title;
	//Correção do alinhamento do título
	private int titleOffset;
	
	//Movimentação do slide
	private int scrollDir;
	//Índice do cursor de rolagem
	private int scrollIndex;
	//Primeiro índice a ser pintado
	protected int topIndex;
	//Tempo atual
	protected int time;

	private long lastStepTime = -1L;
	private long pressStart = -1L;
	private long releaseTime = -1L;
	protected long firstTime = -1L;
	
	//Se pode desenhar
	protected boolean ready;
	
	//Deslocamento do item parcialmente visível
	private int scrollShift;
	//Sobra da área visível quando os itens não a preenchem exatamente
	private int scrollShiftBack;
	//Centralização horizontal
	private int centerX;
	//Centralização vertical
	private int centerY;
	//Posição do slide
	private int thumbY;
	//Tamanho do slide
	private int thumbHeight;
	
	//Tecla pressionada no frame atual
	protected int keyPressed;
	//Tecla solta no frame atual
	protected int keyReleased;
	
	//Direção
	private int keyDirection;
	
	//Pinta o título
	protected final void drawTitle (Graphics g) {
		if (title != null) {
			Draw.scrollingText(g, title, 1, (int) (time - firstTime), 15, true, false,
				14 + titleOffset, 2, 100, Draw.lineHeight(1));
		}
	}

	//Pinta os ícones da borda
	protected final void drawIcons (Graphics g) {
		if (leftIcon != 0) {
			Draw.frame(g, uiSheet, leftIcon, false,
				4,
				125 - uiSheet.frames[leftIcon].height);
		}

		if (rightIcon != 0) {
			Draw.frame(g, uiSheet, rightIcon, false, (124 - uiSheet.frames[rightIcon].width),
				125 - uiSheet.frames[rightIcon].height);
		}
	}

	//Pinta o indicador que fica na borda (slide para cima e para baixo)
	protected final void drawThumb (Graphics g) {
		g.setColor(0xa09287);
		g.fillRect(127,
			18 + thumbY, 1, thumbHeight);
	}
	
	//Define os ícones que ficam na borda
	protected final void setIcons (int leftIcon, int rightIcon) {
		this.leftIcon = leftIcon;
		this.rightIcon = rightIcon;
	}
	
	//Define o título
	protected final void setTitle (String title) {
		if (title == null) {
			title = "";
		}
		
		this.title = title;
		this.titleOffset = 0;
		
		//Tamanho do título
		int titleWidth = Draw.textWidth(this.title, 1);
		
		//É necessário alinhar
		if (100 >= titleWidth) {
			this.titleOffset = (100 - titleWidth) >> 1;
		}
	}

	//Faz o layout
	protected final void layout (int width, int height, int itemHeight, int gap) {
		// The height is item height times count plus gaps between items; for example, 5 items of
		// 12 with a gap of 2 give 68.
		int totalHeight = (items.length * itemHeight) + (gap * (items.length - 1));

		//Default
		visibleCount = items.length;
		visibleEnd = visibleCount;

		thumbY = 0;
		scrollShiftBack = 0;
		scrollShift = 0;
		centerY = 0;
		centerX = 0;
		scrollDir = 0;
		topIndex = 0;
		scrollIndex = 0;
		lastStepTime = -1L;
		pressStart = -1L;
		releaseTime = -1L;
		firstTime = -1L;

		//Verifica se os itens não cabem na caixa
		if (totalHeight > 96) {
			//Soma o espaçamento
			visibleCount = 96 + gap;

			//Verifica se um item está cortado na caixa
			int remainder = visibleCount % (itemHeight + gap);

			// A remainder no larger than the gap means no item is cut off; otherwise one partly
			// visible item is added.
			if (remainder <= 0 || remainder <= gap) {
				//Calcula a quantidade de itens que cabem
				visibleCount /= (itemHeight + gap);
				//Define o final da quantidade visível
				visibleEnd = visibleCount;
			} else {
				//Calcula a quantidade de itens que cabem
				visibleCount /= (itemHeight + gap);
				//É necessário acrescentar um item porque um está sendo de fato
				//cortado
				visibleEnd = visibleCount + 1;
			}

			//Corrige a altura
			scrollShift = (((visibleEnd * itemHeight) + (gap * (visibleEnd - 1)))
				- 96);

			if (scrollShift > 0) {
				scrollShift = -scrollShift;
			} else if (scrollShift < 0) {
				scrollShiftBack = scrollShift;
				scrollShift = 0;
			}

			//Calcula o tamanho do slide
			thumbHeight = FixedPoint.mul(96,
				FixedPoint.div(96, totalHeight));
		} else {
			//Centraliza verticalmente
			centerY = (96 - totalHeight) >> 1;
			//Tamanho inteiro
			thumbHeight = 96;

			if (items.length == 1) {
				// A single line is also centred horizontally within 124 pixels.
				centerX = (124 - Draw.textWidth(items[0], 0)) >> 1;
			}
		}
	}
	
	//Atualiza o slide da caixa de texto
	protected final void updateScroll() {
		if (pressStart == -1L) {
			return;
		}

		boolean lastStep = false;
		if (releaseTime != -1L) {
			// A tap released within 100 ms scrolls one line; a longer hold stops on release with
			// no extra step.
			if (releaseTime - pressStart >= 100) {
				scrollDir = 0;
				pressStart = -1L;
				return;
			}

			lastStep = true;
		} else {
			// While held, the list steps at most once every 100 ms.
			if (time - lastStepTime < 100) {
				return;
			}

			lastStepTime = time;
		}

		if (scrollDir > 0) {
			if (scrollIndex + visibleCount < items.length) {
				// The view scrolls only once the cursor reaches the bottom edge of the visible
				// items.
				if (scrollIndex + visibleCount >= topIndex + visibleCount) {
					topIndex = (scrollIndex + visibleCount) - visibleEnd + 1;
					//É necessário garantir que está positivo
					scrollShift = Math.abs(scrollShift);
					scrollShiftBack = Math.abs(scrollShiftBack);
					//Calcula a altura total dos itens
					int itemHeight = Draw.lineHeight(0);
					int gap = Draw.lineGaps[0];
					int totalHeight = (items.length * itemHeight) + (gap * (items.length - 1));
					int scrollOffset;
					
					if (scrollShiftBack == 0) {
						scrollOffset = topIndex * (itemHeight + gap) + scrollShift;
					} else {
						scrollOffset = topIndex * (itemHeight + gap) - scrollShiftBack;
					}
					
					// The thumb offset scales the scroll offset into the 96-pixel track.
					setThumbY(FixedPoint.mul(96, FixedPoint.div(scrollOffset,
						totalHeight)));
				}
				
				scrollIndex++;
			}
		} else if (scrollDir < 0) {
			if (scrollIndex - 1 >= 0) {
				if (scrollIndex - 1 < topIndex + 1) {
					//Calcula a altura total dos itens
					int itemHeight = Draw.lineHeight(0);
					int gap = Draw.lineGaps[0];
					int totalHeight = (items.length * itemHeight) + (gap * (items.length - 1));
					if (scrollIndex - 1 != topIndex) {
						scrollShiftBack = -Math.abs(scrollShiftBack); //necessário ser negativo
						setThumbY(FixedPoint.mul(96, FixedPoint.div(
								(scrollIndex - 1) * (itemHeight + gap), totalHeight)));
					}
					topIndex = scrollIndex - 1;
					//Direção negativa porque está subindo
					scrollShift = -Math.abs(scrollShift);
					
					if (scrollShiftBack == 0) {
						setThumbY(FixedPoint.mul(96, FixedPoint.div(topIndex
							* (itemHeight + gap), totalHeight)));
					}
				}
				
				scrollIndex--;
			}
		}

		if (lastStep) {
			scrollDir = 0;
			pressStart = -1L;
		}
	}
	
	//Pinta os itens a partir do índice dado
	protected final void drawItems (Graphics g, int x, int y, int width, int height, int topIndex) {
		int itemHeight = Draw.lineHeight(0);
		int itemGap = Draw.lineGaps[0];

		//Itens não centralizados: pinta somente os que cabem na área
		if (centerY == 0) {
			//Posição para baixo do primeiro item
			int ypos = 18;

			for (int i = topIndex; i < items.length && ypos
					< 114; i++, ypos += (itemHeight
						+
							itemGap)) {
				// Only the top item, when scrolled down, or an item crossing the bottom at y 114,
				// is drawn with a reduced height.
				if ((scrollShift > 0 && i == topIndex) || (scrollShift < 0
								&& ypos + itemHeight > 114)) {
					if (scrollShift > 0) {
						//Primeiro item cortado em cima
						int delta = ypos - scrollShift;
						Draw.text(g, 2 + centerX, delta, items[i], 0, 2, ypos,
							124,
							itemHeight - scrollShift);
					} else if (scrollShift < 0) {
						//Último item cortado embaixo
						Draw.text(g, 2 + centerX, ypos, items[i], 0, 2, ypos,
							124,
							itemHeight + scrollShift);
					}
				} else {
					int delta = scrollShiftBack > 0 ? ypos + scrollShiftBack
						: (scrollShiftBack == 0 && scrollShift > 0 ? ypos - scrollShift : ypos);
					Draw.text(g, 2 + centerX, delta, items[i], 0, 2, delta,
						124,
						itemHeight);
				}
			}

			return;
		}

		//Itens centralizados: pinta todos
		int ypos = 18 + centerY;

		for (int i = topIndex; i < items.length; i++, ypos += itemHeight + itemGap) {
			Draw.text(g, 2 + centerX, ypos, items[i], 0, 2, ypos, 124,
				itemHeight);
		}
	}
	
	//Define a coordenada y do slide
	private final void setThumbY (int y) {
		if (y + thumbHeight > 96) {
			// The thumb is clamped so it never extends past the 96-pixel track.
			thumbY = y - ((y + thumbHeight) - 96);
		} else {
			thumbY = y;
		}
	}
	
	//Define as teclas que foram pressionadas e soltas no frame atual
	protected final void setKeys (int keyPressed, int keyReleased) {
		this.keyPressed = keyPressed;
		this.keyReleased = keyReleased;
	}
	
	//Trata as teclas pressionadas
	protected final void handleKeys (int keyDown, int keyUp) {
		//Verifica a tecla pressionada
		switch (keyDown) {
			//Tecla 8: rola para baixo
			case Canvas.KEY_NUM8:
				keyDirection = 2;
				releaseTime = -1L;
				pressStart = time;
				lastStepTime = time;
				scrollDir = 1;
				break;
			//Tecla 2: rola para cima
			case Canvas.KEY_NUM2:
				keyDirection = 1;
				releaseTime = -1L;
				pressStart = time;
				lastStepTime = time;
				scrollDir = -1;
				break;
		}
		
		// Only releasing the key that started the scroll sets the release time.
		if ((keyUp == Canvas.KEY_NUM2 && keyDirection == 1)
			|| (keyUp == Canvas.KEY_NUM8 && keyDirection == 2)) {
			releaseTime = time;
		}
	}
	
	//Quebra o texto em linhas
	protected static final String[] wrapText (String text, int x, int width) {
		// Tabs become two spaces before wrapping; the x and width arguments are ignored in favour
		// of 0 and 124.
		text = Util.replace(text, '\t', "  ");
		return Draw.wrap(text, 0, 124);
	}
}
