/*
 * Drives the SQL window: it types a statement into the text area, presses Start SQL and reads the
 * result table. It checks column labels, NULL shown as empty text and an empty result. It also
 * checks that a refused statement shows a Datenbankfehler message while the window keeps working.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

class SqlWindowTest extends GuiTest {

    @Test
    void startShowsColumnsAndRowsWithNullAsEmpty() throws Exception {
        addEmployees("Tsql", "Tsql1", "Tsql2");
        JDialog window = openSql();
        // lastname AS name checks that headers use the alias, and NULL AS note checks that a null
        // cell shows as empty text.
        JTable table = run(window, "SELECT firstname, lastname AS name, NULL AS note FROM employee"
                + " WHERE lastname LIKE 'Tsql%' ORDER BY lastname");
        assertEquals(List.of("firstname", "name", "note"), headers(table));
        assertEquals(2, (int) onEdt(table::getRowCount));
        assertEquals(List.of("Anna", "Tsql2", ""), row(table, 1));
        // A query with no rows still replaces the headers and clears the old rows.
        run(window, "SELECT lastname FROM employee WHERE lastname = 'Tsql3'");
        assertEquals(List.of("lastname"), headers(table));
        assertEquals(0, (int) onEdt(table::getRowCount));
    }

    @Test
    void refusedSqlShowsTheMessageAndTheWindowStaysUsable() throws Exception {
        JDialog window = openSql();
        run(window, "SELEC 1");
        JDialog error = dialog("Datenbankfehler");
        // The message text comes from the database driver; the check expects it to mention SQL
        // syntax.
        assertTrue(all(error, JOptionPane.class).get(0).getMessage().toString().contains("SQL syntax"));
        click(error, "OK");
        // After the error is confirmed, the same window must run a new query and show its result.
        JTable table = run(window, "SELECT 1 AS eins");
        assertEquals(List.of("eins"), headers(table));
        assertEquals(List.of("1"), row(table, 0));
    }

    private static JDialog openSql() throws Exception {
        click(onEdt(Main::new), "SQL-Abfrage");
        JDialog window = dialog("SQL-Abfrage");
        // The window opens with SELECT * FROM employee preset in its text area.
        assertEquals("SELECT * FROM employee", all(window, JTextArea.class).get(0).getText());
        return window;
    }

    private static JTable run(JDialog window, String sql) throws Exception {
        onEdt(() -> { all(window, JTextArea.class).get(0).setText(sql); return null; });
        click(window, "Start SQL");
        // The first table of the window is returned at once; the caller reads it through onEdt,
        // which runs after the queued click.
        return all(window, JTable.class).get(0);
    }
}
