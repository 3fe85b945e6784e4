/*
 * Holds the departments that getItemsFromDept loads; callers add to and read the returned list
 * directly.
 */
import java.util.ArrayList;

/**
 * ObservableCollection_Dept: die Abteilungen aus der Datenbank
 */
public class ObservableCollection_Dept {
    private ArrayList<ModelDept> items = new ArrayList<ModelDept>();

    public ArrayList<ModelDept> getItems() {return items;}
}
