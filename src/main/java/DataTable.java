/*
 * Holds a query result as text: one label per column in headers, and each row as a list of strings
 * in header order.
 */
import java.util.ArrayList;

/**
 * DataTable: Spaltennamen und Zeilen eines Abfrageergebnisses als Text
 */
public class DataTable {
    public ArrayList<String> headers = new ArrayList<String>();
    public ArrayList<ArrayList<String>> rows = new ArrayList<ArrayList<String>>();
}
