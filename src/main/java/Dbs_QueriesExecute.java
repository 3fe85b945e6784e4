/*
 * Runs every database query of the program, each on its own connection opened from the
 * db.properties resource and closed by try-with-resources. The read methods fill the collection or
 * DataTable they return. On any exception they show a Datenbankfehler dialog and return what was
 * filled so far, except getSQL, which returns an empty table. ObservableCollection_Employee and
 * the tests also open their connections through getConnection.
 */
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Properties;

/**
 * Dbs_QueriesExecute: alle Abfragen an die Datenbank, Verbindung nach db.properties
 */
public class Dbs_QueriesExecute {

    /** url, user und password aus db.properties */
    static Connection getConnection() throws Exception {
        Properties prop = new Properties();
        // getResourceAsStream looks up db.properties at the classpath root; if it is absent, in is
        // null and load throws, which the callers report as a database error.
        try (InputStream in = Dbs_QueriesExecute.class.getResourceAsStream("/db.properties")) {
            prop.load(in);
        }
        // The whole Properties object is passed, so its user and password entries become the login
        // for the url.
        return DriverManager.getConnection(prop.getProperty("url"), prop);
    }

    public static ObservableCollection_Dept getItemsFromDept() {
        ObservableCollection_Dept dept_class = new ObservableCollection_Dept();
        try (Connection con = getConnection();
             ResultSet rs = con.createStatement().executeQuery("SELECT pindex, name FROM dept ORDER BY name")) {
            // Rows arrive sorted by name and keep that order in the list.
            while(rs.next())
                dept_class.getItems().add(new ModelDept(rs.getLong("pindex"), rs.getString("name")));
        } catch (Exception ex) {
            // A failure partway through the loop leaves the departments read so far in the
            // returned collection.
            Basis.Error(ex.getMessage(), "Datenbankfehler");
        }
        return dept_class;
    }

    /** Mitarbeiter, deren Nachname mit lastnameFilter beginnt; alle für einen leeren Filter */
    public static ObservableCollection_Employee getItemsFromEmployees(String lastnameFilter) {
        ObservableCollection_Employee empl_class = new ObservableCollection_Employee();
        try (Connection con = getConnection();
             PreparedStatement stmt = con.prepareStatement("SELECT pindex, firstname, lastname, monthlysalary, deptindex"
                 + " FROM employee WHERE lastname LIKE ? ORDER BY lastname, firstname")) {
            // The appended % makes this a prefix match: filter Tfil gives LIKE 'Tfil%', which
            // matches Tfila but not XTfila, and an empty filter gives '%' and matches every
            // non-null last name. A % or _ in the filter also acts as a wildcard.
            stmt.setString(1, lastnameFilter + "%");
            // The ResultSet is closed together with the statement that produced it.
            ResultSet rs = stmt.executeQuery();
            while(rs.next())
                empl_class.getItems().add(new ModelEmployee(rs.getLong("pindex"), rs.getString("firstname"),
                    rs.getString("lastname"), rs.getBigDecimal("monthlysalary"), rs.getLong("deptindex")));
        } catch (Exception ex) {
            Basis.Error(ex.getMessage(), "Datenbankfehler");
        }
        return empl_class;
    }

    /** Führt sql aus; Spaltennamen und Werte als Text, NULL als leerer Text */
    public static DataTable getSQL(String sql) {
        DataTable dt = new DataTable();
        try (Connection con = getConnection(); Statement stmt = con.createStatement()) {
            // execute returns true only when the first result is a result set; for UPDATE, DELETE
            // and similar statements the table stays empty, without headers.
            if(stmt.execute(sql)) {
                ResultSet rs = stmt.getResultSet();
                ResultSetMetaData meta = rs.getMetaData();
                // getColumnLabel gives the AS alias, so lastname AS name yields the header name.
                for(int col = 1; col <= meta.getColumnCount(); col++) dt.headers.add(meta.getColumnLabel(col));
                while(rs.next()) {
                    ArrayList<String> row = new ArrayList<String>();
                    for(int col = 1; col <= meta.getColumnCount(); col++) {
                        // getString turns every column type into text; SQL NULL comes back as null
                        // and is stored as empty text, so a row never holds null.
                        String value = rs.getString(col);
                        row.add(value == null ? "" : value);
                    }
                    dt.rows.add(row);
                }
            }
        } catch (Exception ex) {
            Basis.Error(ex.getMessage(), "Datenbankfehler");
            // Headers or rows added before the failure are dropped, so the caller gets an empty
            // table rather than a partial one.
            dt = new DataTable();
        }
        return dt;
    }
}
