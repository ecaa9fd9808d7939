import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

//Texto e desenho
public class Draw {

	//Fontes: 0 itens, 1 título
	private static final Font[] fonts = {
		Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL),
		Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL)
	};
	//Espaço entre linhas de cada fonte
	public static final int[] lineGaps = {2, 2};

	//Recorte atual (null: tela inteira)
	private static Rect clip;

	//Altura da linha da fonte
	public static int lineHeight (int font) {
		return fonts[font].getHeight();
	}

	//Largura do texto em pixels
	public static int textWidth (String text, int font) {
		return fonts[font].stringWidth(text);
	}

	//Quebra o texto em linhas que não passam da largura dada
	public static String[] wrap (String text, int font, int width) {
		Font fnt = fonts[font];
		Vector lines = new Vector();
		StringBuffer line = new StringBuffer();
		int i = 0;

		// Using <= lets the end of the text flush the last line. Empty text gives one empty line,
		// and "a\n" gives "a" and "".
		while (i <= text.length()) {
			//Fim do texto ou quebra de linha
			if (i == text.length() || text.charAt(i) == '\n') {
				lines.addElement(line.toString());
				line.setLength(0);
				i++;
				continue;
			}

			//Próxima palavra com os espaços que a precedem
			int end = i;
			// Leading spaces belong to the word and are measured with it.
			while (end < text.length() && text.charAt(end) == ' ') {
				end++;
			}
			while (end < text.length() && text.charAt(end) != ' ' && text.charAt(end) != '\n') {
				end++;
			}
			String word = text.substring(i, end);

			if (fnt.stringWidth(line.toString() + word) <= width) {
				line.append(word);
				i = end;
			} else if (line.length() > 0) {
				//A palavra vai para a próxima linha, sem os espaços
				lines.addElement(line.toString());
				line.setLength(0);
				// The spaces are dropped at the line break. i stays on the word, which is measured
				// again on the empty line.
				while (i < end && text.charAt(i) == ' ') {
					i++;
				}
			} else {
				//Palavra maior que a linha: corta nos caracteres que cabem
				int n = 1;
				while (n < word.length() && fnt.substringWidth(word, 0, n + 1) <= width) {
					n++;
				}
				lines.addElement(word.substring(0, n));
				i += n;
			}
		}

		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	//Pinta o texto com o topo esquerdo em x, y, recortado ao retângulo dado
	public static void text (Graphics g, int x, int y, String text, int font,
			int clipX, int clipY, int clipW, int clipH) {
		int cx = g.getClipX();
		int cy = g.getClipY();
		int cw = g.getClipWidth();
		int ch = g.getClipHeight();
		// clipRect only narrows the current clip; the old clip is restored after drawing.
		g.clipRect(clipX, clipY, clipW, clipH);
		g.setFont(fonts[font]);
		g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
		g.setClip(cx, cy, cw, ch);
	}

	//Pinta o título na área dada; se não couber, rola para o lado
	//speed pixels por segundo, recomeçando se loop (o outro indicador não é usado)
	public static void scrollingText (Graphics g, String text, int font, int time, int speed,
			boolean loop, boolean unused, int x, int y, int width, int height) {
		int travel = textWidth(text, font) - width;
		int shift = 0;

		if (travel > 0) {
			// The long product keeps time * speed from overflowing. Example: time 3000 and speed
			// 20 give shift 60. With travel 40, loop gives 60 % 41 = 19; otherwise 40.
			shift = (int) (((long) time * speed) / 1000);
			shift = loop ? shift % (travel + 1) : Math.min(shift, travel);
		}

		text(g, x - shift, y, text, font, x, y, width, height);
	}

	//Carrega uma imagem
	public static Image loadImage (String path) {
		try {
			return Image.createImage(path);
		} catch (IOException ex) {
			throw new RuntimeException(path + ": " + ex);
		}
	}

	//Devolve o recorte atual
	public static Rect getClip() {
		return clip;
	}

	//Define o recorte atual
	public static void setClip (Rect clip) {
		Draw.clip = clip;
	}

	//Pinta o quadro da folha com o topo esquerdo em x, y, dentro do recorte atual
	public static void frame (Graphics g, SpriteSheet sheet, int frame, boolean flip, int x, int y) {
		// frame must be an id the sheet defines; ids missing from the sheet hold null.
		Rect r = sheet.frames[frame];
		int cx = g.getClipX();
		int cy = g.getClipY();
		int cw = g.getClipWidth();
		int ch = g.getClipHeight();

		if (clip != null) {
			// Draw.clip only narrows the Graphics clip and never widens it.
			g.clipRect(clip.x, clip.y, clip.width, clip.height);
		}
		g.drawRegion(sheet.image, r.x, r.y, r.width, r.height, flip ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE,
			x, y, Graphics.TOP | Graphics.LEFT);
		g.setClip(cx, cy, cw, ch);
	}
}
