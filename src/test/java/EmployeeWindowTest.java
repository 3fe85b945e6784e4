/*
 * Drives the employee window through its buttons and dialogs against the real database. It checks
 * the table contents, toolbar navigation, the edit dialog and its validation, insert, delete and
 * the save question on closing. Each test first recreates its own employees under a unique
 * last-name prefix with addEmployees and then opens the window filtered by that prefix, so the
 * tests do not see each other's rows. Because the dialogs are modal, every button is pressed
 * through click, and the test then waits for the next dialog by its title.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class EmployeeWindowTest extends GuiTest {

    @Test
    void startShowsTheFilteredEmployeesWithTheirDepartment() throws Exception {
        addEmployees("Tlist", "Tlist1");
        JTable table = openEmployees("Tlist");
        // Column 0 is the key Pindex, so the rows below are compared from index 1 on.
        assertEquals(List.of("Pindex", "Vorname", "Nachname", "Monatsgehalt", "Abteilung"), headers(table));
        assertEquals(1, (int) onEdt(table::getRowCount));
        // The inserted salary 1000 shows with two decimals as 1000.00, and Einkauf is expected as
        // the name of the lowest-pindex department, which addEmployees assigns.
        assertEquals(List.of("Anna", "Tlist1", "1000.00", "Einkauf"), row(table, 0).subList(1, 5));
    }

    @Test
    void toolbarMovesTheSelection() throws Exception {
        addEmployees("Tnav", "Tnav1", "Tnav2", "Tnav3");
        JTable table = openEmployees("Tnav");
        Window window = SwingUtilities.getWindowAncestor(table);
        // Each step pairs a button label with the selected row expected after it: with three rows,
        // Erster selects 0, Nächster 1, Letzter 2, and Vorheriger goes back to 1.
        for (Object[] step : new Object[][] {{"Erster", 0}, {"Nächster", 1}, {"Letzter", 2}, {"Vorheriger", 1}}) {
            click(window, (String) step[0]);
            assertEquals(step[1], onEdt(table::getSelectedRow), (String) step[0]);
        }
    }

    @Test
    void editWritesTheDialogValuesIntoTheRow() throws Exception {
        addEmployees("Tedit", "Tedit1");
        JDialog dialog = edit(openEmployees("Tedit"));
        // The dialog's combo box starts on the employee's current department.
        assertEquals("Einkauf", String.valueOf(all(dialog, JComboBox.class).get(0).getSelectedItem()));
        // The fields are filled in the order first name, last name, salary; 1234.5 then shows in
        // the table as 1234.50.
        fill(dialog, "Berta", "Tedit1", "1234.5");
        click(dialog, "Ok");
        waitFor(() -> !dialog.isShowing());
        // The dialog's owner is the employee window, and its first table shows the edited row.
        assertEquals(List.of("Berta", "Tedit1", "1234.50", "Einkauf"), row(all(dialog.getOwner(), JTable.class).get(0), 0).subList(1, 5));
    }

    @Test
    void emptyFirstnameKeepsTheDialogOpenAndChangesNothing() throws Exception {
        addEmployees("Tcheck", "Tcheck1");
        JTable table = openEmployees("Tcheck");
        JDialog dialog = edit(table);
        // A blank first name must be refused: an Eingabe message appears, is confirmed, and the
        // edit dialog stays open.
        fill(dialog, " ", "Other", "99");
        click(dialog, "Ok");
        click(dialog("Eingabe"), "OK");
        assertTrue(dialog.isShowing());
        click(dialog, "Abbruch");
        waitFor(() -> !dialog.isShowing());
        // After Abbruch the row still holds the loaded values, not Other and 99.
        assertEquals(List.of("Anna", "Tcheck1", "1000.00"), row(table, 0).subList(1, 4));
    }

    @Test
    void insertBeforeStartAddsANewEmployeeAndStartOffersToSaveIt() throws Exception {
        addEmployees("Tins");
        // The window is opened without Start SQL, so its table is still empty when the navigation
        // buttons are pressed.
        click(onEdt(Main::new), "Mitarbeiter");
        JDialog window = dialog("Tabelle der Mitarbeiter");
        // Navigating an empty table must not throw, because any event-thread exception would fail
        // closeWindows.
        for (String button : List.of("Erster", "Nächster", "Letzter")) click(window, button);
        click(window, "Einfügen");
        JDialog dialog = dialog("Bearbeiten eines Datensatzes");
        fill(dialog, "Carla", "Tins1", "2000");
        // Index 0 picks the first department in the combo box, which is expected to be Einkauf.
        onEdt(() -> { all(dialog, JComboBox.class).get(0).setSelectedIndex(0); return null; });
        click(dialog, "Ok");
        waitFor(() -> !dialog.isShowing());
        JTable table = all(window, JTable.class).get(0);
        assertEquals(List.of("Carla", "Tins1", "2000.00", "Einkauf"), row(table, 0).subList(1, 5));
        // The filter is set only now, so Start SQL must first ask whether to save the pending
        // insert; answering Ja writes Carla, and the reload then finds her as the only Tins row.
        onEdt(() -> { all(window, JTextField.class).get(0).setText("Tins"); return null; });
        click(window, "Start SQL");
        JDialog question = dialog("Start SQL");
        click(question, "Ja");
        waitFor(() -> !question.isShowing());
        assertEquals(1, (int) onEdt(table::getRowCount));
        // saved reads the table directly, which shows that the insert reached the database with
        // salary 2000.00.
        assertEquals(List.of("Carla Tins1 2000.00"), saved("Tins"));
    }

    @Test
    void deleteAsksThenRemovesTheRow() throws Exception {
        addEmployees("Tdel", "Tdel1", "Tdel2");
        JTable table = openEmployees("Tdel");
        // Deleting the selected first row leaves Tdel2 as the only row; the second delete empties
        // the table.
        delete(table);
        assertEquals(1, (int) onEdt(table::getRowCount));
        assertEquals("Tdel2", row(table, 0).get(2));
        delete(table);
        assertEquals(0, (int) onEdt(table::getRowCount));
    }

    @Test
    void closingAfterChangesAsksWhetherToSave() throws Exception {
        addEmployees("Tclose", "Tclose1");
        JTable table = openEmployees("Tclose");
        Window window = SwingUtilities.getWindowAncestor(table);
        delete(table);
        // Abbrechen keeps the window open; Nein closes it without saving, so the deleted row is
        // still in the database.
        close(window, "Abbrechen");
        assertTrue(window.isShowing());
        close(window, "Nein");
        waitFor(() -> !window.isShowing());
        assertEquals(List.of("Anna Tclose1 1000.00"), saved("Tclose"));

        // A fresh window reloads Tclose1; deleting it and answering Ja saves the delete and leaves
        // no rows.
        Window again = SwingUtilities.getWindowAncestor(delete(openEmployees("Tclose")));
        close(again, "Ja");
        waitFor(() -> !again.isShowing());
        assertEquals(List.of(), saved("Tclose"));
    }

    @Test
    void editAfterSortingTakesTheSelectedEmployee() throws Exception {
        addEmployees("Tsort", "TsortA", "TsortB", "TsortC");
        JTable table = openEmployees("Tsort");
        // Toggling column 2 twice sorts last names descending, so TsortC is shown first; the edit
        // dialog must open that model row, not model row 0.
        onEdt(() -> { table.getRowSorter().toggleSortOrder(2); table.getRowSorter().toggleSortOrder(2); return null; });
        JDialog dialog = edit(table);
        // Text field 1 of the dialog holds the last name.
        assertEquals("TsortC", all(dialog, JTextField.class).get(1).getText());
    }

    /** Selects the first row shown, then opens it with "Ändern". */
    private static JDialog edit(JTable table) throws Exception {
        // Erster selects the first row in view order, which may differ from model order after
        // sorting.
        click(SwingUtilities.getWindowAncestor(table), "Erster");
        click(SwingUtilities.getWindowAncestor(table), "Ändern");
        return dialog("Bearbeiten eines Datensatzes");
    }

    private static void fill(JDialog dialog, String... texts) throws Exception {
        List<JTextField> fields = all(dialog, JTextField.class);
        // Only as many fields as texts are set; the remaining fields keep their values.
        onEdt(() -> { for (int i = 0; i < texts.length; i++) fields.get(i).setText(texts[i]); return null; });
    }

    private static JTable delete(JTable table) throws Exception {
        click(SwingUtilities.getWindowAncestor(table), "Erster");
        click(SwingUtilities.getWindowAncestor(table), "Löschen");
        // The delete is confirmed in the Datensatz löschen question; the table is returned so
        // calls can be chained.
        click(dialog("Datensatz löschen"), "Ja");
        return table;
    }

    private static void close(Window window, String answer) throws Exception {
        // WINDOW_CLOSING is queued as the close button would send it; the test expects the window
        // to ask Dialog beenden and waits until that question has closed.
        SwingUtilities.invokeLater(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
        JDialog question = dialog("Dialog beenden");
        click(question, answer);
        waitFor(() -> !question.isShowing());
    }
}
