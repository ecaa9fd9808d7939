import java.io.DataInputStream;
import java.io.IOException;

//Base das telas: guarda a folha de sprites da interface
public class Screen {

	//Nenhuma tecla
	public static final int NO_KEY = 2147483642;
	//Folha da interface, carregada uma vez
	protected static SpriteSheet uiSheet;

	static {
		try {
			// Runs once when the class is first used. A read error makes the class initialization
			// fail.
			uiSheet = new SpriteSheet(new DataInputStream(Screen.class.getResourceAsStream("/ui.sheet")));
		} catch (IOException ex) {
			throw new RuntimeException("/ui.sheet: " + ex);
		}
	}
}
