/*
 * Provides the shared machinery of the GUI tests. It runs code on the Swing event thread with a
 * timeout, polls for conditions, finds showing dialogs by title and components by type, presses
 * buttons, and reads JTable cells and headers. It also prepares and reads employee rows directly
 * through Dbs_QueriesExecute.getConnection. Every exception that reaches the default uncaught
 * handler, such as one thrown on the event thread, is collected and fails the test in
 * closeWindows, which also disposes all windows so the next test starts with none open.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;

/** Helpers of the tests: the windows are modal, so buttons are pressed with invokeLater. */
abstract class GuiTest {

    /** Exceptions thrown on the event thread, which Swing would only print. */
    static final List<Throwable> edtErrors = new CopyOnWriteArrayList<>();
    static { Thread.setDefaultUncaughtExceptionHandler((thread, e) -> edtErrors.add(e)); }

    /**
     * Disposal runs first so that errors it causes are caught too; the list is copied and cleared
     * before the assertion, so one failing test does not fail the next one.
     */
    @AfterEach
    void closeWindows() throws Exception {
        onEdt(() -> { for (Window w : Window.getWindows()) w.dispose(); return null; });
        List<Throwable> errors = List.copyOf(edtErrors);
        edtErrors.clear();
        assertEquals(List.of(), errors);
    }

    static <T> T onEdt(Callable<T> call) throws Exception {
        // The FutureTask carries the result or the exception back to the test thread. A call that
        // opens a modal dialog does not return until that dialog closes, so get would time out
        // after 10 seconds, which is why click does not use this method.
        FutureTask<T> task = new FutureTask<>(call);
        SwingUtilities.invokeLater(task);
        return task.get(10, TimeUnit.SECONDS);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 100 ms and fails after 100 unsuccessful checks, about 10 seconds.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue(i < 100, "timed out");
            Thread.sleep(100);
        }
    }

    /** The showing dialog with this title, once it has opened. */
    static JDialog dialog(String title) throws InterruptedException {
        JDialog[] found = new JDialog[1];
        waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JDialog && title.equals(((JDialog) w).getTitle())) found[0] = (JDialog) w;
            return found[0] != null;
        });
        return found[0];
    }

    static <T extends Component> List<T> all(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Walks all nested containers, adding each component before its children, so results come
        // in component order.
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) found.add(type.cast(child));
            if (child instanceof Container) found.addAll(all((Container) child, type));
        }
        return found;
    }

    static void click(Container c, String text) {
        AbstractButton button = all(c, AbstractButton.class).stream()
                .filter(b -> text.equals(b.getText())).findFirst().orElseThrow();
        // doClick is queued rather than awaited, because the click may open a modal dialog that
        // would block; callers then wait with dialog or waitFor.
        SwingUtilities.invokeLater(button::doClick);
    }

    /** The cells of a table row as text, in the order shown. */
    static List<String> row(JTable table, int row) throws Exception {
        return onEdt(() -> {
            List<String> cells = new ArrayList<>();
            // getValueAt takes view indices, so after sorting this is the row as shown; null cells
            // become the text null.
            for (int col = 0; col < table.getColumnCount(); col++) cells.add(String.valueOf(table.getValueAt(row, col)));
            return cells;
        });
    }

    static List<String> headers(JTable table) throws Exception {
        return onEdt(() -> {
            List<String> names = new ArrayList<>();
            for (int col = 0; col < table.getColumnCount(); col++) names.add(table.getColumnName(col));
            return names;
        });
    }

    /** Main's button "Mitarbeiter", then the last name filter and "Start SQL". */
    static JTable openEmployees(String filter) throws Exception {
        // Main's constructor shows a frame, so it is built on the event thread.
        Main main = onEdt(Main::new);
        click(main, "Mitarbeiter");
        JDialog window = dialog("Tabelle der Mitarbeiter");
        onEdt(() -> { all(window, JTextField.class).get(0).setText(filter); return null; });
        click(window, "Start SQL");
        // The table is returned without waiting for the reload; later onEdt calls queue behind the
        // Start SQL click.
        return all(window, JTable.class).get(0);
    }

    static void sql(String sql, Object... values) throws Exception {
        try (Connection con = Dbs_QueriesExecute.getConnection(); PreparedStatement stmt = con.prepareStatement(sql)) {
            // Values are bound in order with setObject, starting at parameter index 1.
            for (int i = 0; i < values.length; i++) stmt.setObject(i + 1, values[i]);
            stmt.execute();
        }
    }

    /** Removes the rows of an earlier run, then adds employees of the first department. */
    static void addEmployees(String prefix, String... lastnames) throws Exception {
        // Deleting by prefix first means a rerun starts from the same rows.
        sql("DELETE FROM employee WHERE lastname LIKE ?", prefix + "%");
        for (String lastname : lastnames)
            sql("INSERT INTO employee (firstname, lastname, monthlysalary, deptindex)"
                + " SELECT 'Anna', ?, 1000, MIN(pindex) FROM dept", lastname);
    }

    /** "firstname lastname monthlysalary" of each row in the database, by last name. */
    static List<String> saved(String prefix) throws Exception {
        List<String> rows = new ArrayList<>();
        try (Connection con = Dbs_QueriesExecute.getConnection(); PreparedStatement stmt = con.prepareStatement(
                "SELECT firstname, lastname, monthlysalary FROM employee WHERE lastname LIKE ? ORDER BY lastname")) {
            // Uses the same prefix match as getItemsFromEmployees, so filter Tsave finds Tsave1
            // but not XTsave1.
            stmt.setString(1, prefix + "%");
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) rows.add(rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3));
        }
        return rows;
    }
}
