/*
 * Shows modal JOptionPane dialogs with German button labels: an error message, and two questions
 * whose chosen button index is mapped to a boolean or to 1, 2 or 3.
 */
import javax.swing.JOptionPane;

/**
 * Basis: Meldungen und Abfragen mit deutschen Knöpfen
 */
public class Basis {

    public static void Error(String text, String title) {
        JOptionPane.showMessageDialog(null, text, title, JOptionPane.ERROR_MESSAGE);
    }

    /** true für Ja */
    public static boolean YesNo(String text, String title) {
        return ask(text, title, new String[] {"Ja", "Nein"}) == 0;
    }

    /** 1 für Ja, 2 für Nein, 3 für Abbrechen oder ein geschlossenes Fenster */
    public static int YesNoEsc(String text, String title) {
        int retcode = ask(text, title, new String[] {"Ja", "Nein", "Abbrechen"});
        // showOptionDialog returns the button index (0 Ja, 1 Nein, 2 Abbrechen) or -1 for a closed
        // window, so 0 becomes 1, 1 becomes 2, and both 2 and -1 become 3.
        return retcode == 0 || retcode == 1 ? retcode + 1 : 3;
    }

    private static int ask(String text, String title, String[] options) {
        // options[0] makes the first label the default button, so an empty options array would
        // throw here.
        return JOptionPane.showOptionDialog(null, text, title, JOptionPane.DEFAULT_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
    }
}
