import java.io.DataInputStream;
import java.io.IOException;

//Base das telas: guarda a folha de sprites da interface
public class d {

	//Folha da interface, carregada uma vez
	protected static SpriteSheet a_2;

	static {
		try {
			a_2 = new SpriteSheet(new DataInputStream(d.class.getResourceAsStream("/ui.sheet")));
		} catch (IOException ex) {
			throw new RuntimeException("/ui.sheet: " + ex);
		}
	}
}
