/*
 * Keeps the loaded employees and, separately, the deleted ones that already existed in the table,
 * and writes all pending work over one connection. Callers add and edit through getItems and the
 * ModelEmployee setters, remove records through delete, and then call save2Database. That method
 * inserts new records, updates changed ones and deletes the remembered ones.
 */
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;

/**
 * ObservableCollection_Employee: die geladenen Mitarbeiter und die gelöschten bis zum Speichern
 */
public class ObservableCollection_Employee {
    private ArrayList<ModelEmployee> items = new ArrayList<ModelEmployee>();
    private ArrayList<ModelEmployee> deleteItems = new ArrayList<ModelEmployee>();

    public ArrayList<ModelEmployee> getItems() {return items;}

    /** Nimmt den Mitarbeiter aus der Liste; war er in der Datenbank, wird er beim Speichern gelöscht */
    public void delete(ModelEmployee empl) {
        items.remove(empl);
        // A record that was never saved has no row to remove, so it is only dropped from the list.
        if(!empl.newAttrib) deleteItems.add(empl);
    }

    public int getDeleteItemsCount() {return deleteItems.size();}

    /** Schreibt neue, geänderte und gelöschte Mitarbeiter in die Datenbank */
    public void save2Database() {
        try (Connection con = Dbs_QueriesExecute.getConnection();
             PreparedStatement insert = con.prepareStatement(
                 "INSERT INTO employee (firstname, lastname, monthlysalary, deptindex) VALUES (?, ?, ?, ?)");
             PreparedStatement update = con.prepareStatement(
                 "UPDATE employee SET firstname = ?, lastname = ?, monthlysalary = ?, deptindex = ? WHERE pindex = ?");
             PreparedStatement delete = con.prepareStatement("DELETE FROM employee WHERE pindex = ?")) {
            for(ModelEmployee empl : items) {
                // Loaded records that no setter touched are skipped; a new record is always
                // written, whether or not it was edited.
                if(!empl.newAttrib && !empl.modifyAttrib) continue;
                PreparedStatement stmt = empl.newAttrib ? insert : update;
                stmt.setString(1, empl.getFirstname());
                stmt.setString(2, empl.getLastname());
                stmt.setBigDecimal(3, empl.getMonthlysalary());
                stmt.setLong(4, empl.getDeptindex());
                // Only UPDATE has a fifth parameter, the pindex in its WHERE clause; the INSERT
                // has no pindex column.
                if(!empl.newAttrib) stmt.setLong(5, empl.getPindex());
                // Each statement runs on its own, so an exception stops the loop with the earlier
                // statements already executed and not undone here.
                stmt.executeUpdate();
            }
            for(ModelEmployee empl : deleteItems) {
                delete.setLong(1, empl.getPindex());
                // Deletes run after all inserts and updates, one per remembered record, by its
                // key.
                delete.executeUpdate();
            }
        } catch (Exception ex) {
            Basis.Error(ex.getMessage(), "Datenbankfehler");
        }
    }
}
