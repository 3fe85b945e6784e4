/*
 * Checks that the start window's buttons open the two windows. It also tests Dbs_QueriesExecute
 * and ObservableCollection_Employee without the GUI: one save holding a change, a delete and an
 * insert, and the prefix filter of the last-name query.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

class MainTest extends GuiTest {

    @Test
    void buttonsOpenEmployeeAndSqlWindows() throws Exception {
        Main main = onEdt(Main::new);
        click(main, "Mitarbeiter");
        JDialog employees = dialog("Tabelle der Mitarbeiter");
        // nothing loaded, nothing changed: closing does not ask
        onEdt(() -> { employees.dispatchEvent(new WindowEvent(employees, WindowEvent.WINDOW_CLOSING)); return null; });
        // The window closes without a question because nothing was loaded or changed.
        waitFor(() -> !employees.isShowing());
        click(main, "SQL-Abfrage");
        assertTrue(dialog("SQL-Abfrage").isShowing());
    }

    @Test
    void save2DatabaseWritesInsertChangeAndDelete() throws Exception {
        addEmployees("Tsave", "Tsave1", "Tsave2");
        ObservableCollection_Employee empl_class = Dbs_QueriesExecute.getItemsFromEmployees("Tsave");
        List<ModelEmployee> items = empl_class.getItems();
        // Only the salary setter is called, which marks Tsave1 as changed so it is written with an
        // UPDATE.
        items.get(0).setMonthlysalary(new BigDecimal("2500.50"));
        // Tsave2 came from the database, so delete remembers it for a DELETE.
        empl_class.delete(items.get(1));
        ModelEmployee added = new ModelEmployee();
        added.setFirstname("Bert");
        added.setLastname("Tsave3");
        added.setMonthlysalary(new BigDecimal("3000.00"));
        // Uses the first department in name order as the new record's department.
        added.setDeptindex(Dbs_QueriesExecute.getItemsFromDept().getItems().get(0).getPindex());
        // Added straight to the list; newAttrib is still true, so save2Database inserts it.
        items.add(added);
        empl_class.save2Database();
        // Expected result: Tsave1 with the new salary, Tsave2 gone and Tsave3 inserted, in
        // last-name order.
        assertEquals(List.of("Anna Tsave1 2500.50", "Bert Tsave3 3000.00"), saved("Tsave"));
    }

    @Test
    void lastnameFilterMatchesTheBeginning() throws Exception {
        addEmployees("Tfil", "Tfila", "Tfilb");
        // XTfila contains Tfil but does not start with it, so the filters below must leave it out.
        addEmployees("XTfil", "XTfila");
        assertEquals(List.of("Tfila"), lastnames("Tfila"));
        assertEquals(List.of("Tfila", "Tfilb"), lastnames("Tfil"));
        // An empty filter matches every row, including other tests' rows, so only containment is
        // checked.
        assertTrue(lastnames("").containsAll(List.of("Tfila", "Tfilb", "XTfila")));
    }

    private static List<String> lastnames(String filter) {
        return Dbs_QueriesExecute.getItemsFromEmployees(filter).getItems().stream()
                .map(ModelEmployee::getLastname).collect(Collectors.toList());
    }
}
