/*
 * Modal employee browser built on a JTable over an anonymous AbstractTableModel, which reads the
 * empl_items field on every call. Reassigning empl_items and calling tableUpdate is how new data
 * reaches the screen. Start SQL replaces empl_class and empl_items with the result of a query
 * filtered by last name. The toolbar buttons move the selection, and Ändern, Einfügen and Löschen
 * change the ModelEmployee objects in that list through WDialogEmployee and empl_class. Changes
 * stay in memory until getModify finds new, modified or deleted records and the user agrees to
 * empl_class.save2Database, a question asked both before a new query and when the window closes.
 */
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.WindowConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

//Das Quellenfile muss WEmployee.java heissen
/**
 * WEmployee fragt Stammdaten ab
 */

public class WEmployee extends JDialog implements ActionListener {
	
//----=== Toolbar Elemente === 
    private final JButton bnFirst = new JButton("Erster", new ImageIcon("first.png"));
    private final JButton bnPrev = new JButton("Vorheriger", new ImageIcon("previous.png"));
    private final JButton bnNext = new JButton("Nächster", new ImageIcon("next.png"));
    private final JButton bnLast = new JButton("Letzter", new ImageIcon("last.png"));
    private final JButton bnEdit = new JButton("Ändern", new ImageIcon("edit.png"));
    private final JButton bnInsert = new JButton("Einfügen", new ImageIcon("plus.png"));
    private final JButton bnDelete = new JButton("Löschen", new ImageIcon("delete.png"));
    
	//----=== Dialog Elemente
    private JTable table = null;
    private JTextField lastnameFilter = new JTextField ();
    
    //Tabellenmodel
    private TableModel dataModel;
    /**
     * Both this and empl_items are set together here and in startSQL, so empl_class is non-null whenever
     * empl_items is.
     */
    ObservableCollection_Employee empl_class = new ObservableCollection_Employee();
    ArrayList<ModelEmployee> empl_items = empl_class.getItems();
    
    /**
     * Column names in display order; the case numbers in getValueAt and the width and renderer
     * loops in tableUpdate depend on this order and count.
     */
    ArrayList<String> headers = new ArrayList<String>();
    
    public WEmployee(final Frame parent) {
        super(parent);
        // Closing through the title bar does nothing by itself; the listener added in setGUI
        // routes it to this_windowClosing, which decides whether to save, discard or stay.
        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setModal(true);
        setSize(800,400);
        setLocation(400,40);
        // setGUI runs before headers is filled, so the table starts with no columns; tableUpdate
        // creates them once data is loaded.
        setGUI();
        headers.add("Pindex");
        headers.add("Vorname");
        headers.add("Nachname");
        headers.add("Monatsgehalt");
        headers.add("Abteilung");
        // Assigned to a static field of ModelEmployee, so every employee object shares it; it must
        // be set here because the modal setVisible below blocks until the dialog is disposed.
        ModelEmployee.dept_Items = Dbs_QueriesExecute.getItemsFromDept().getItems();
        setVisible(true);
    }//public WEmployee

        
    private void setGUI() {
       // Three stacked rows: the filter panel and toolbar have weighty 0, while the table's scroll
       // pane in row 2 has weighty 100 and fills both ways, so resizing the dialog grows only the
       // table.
       this.setLayout(new GridBagLayout());
       this.setTitle("Tabelle der Mitarbeiter"); 
       //---- Panel für die Zeile mit dem Suchfeld
       JPanel panelTop = new JPanel();
       panelTop.setLayout(new GridBagLayout());
        JLabel lbLastnameFilter = new JLabel ("Nachname Filter");
        lbLastnameFilter.setFont(new Font("Arial",Font.BOLD, 16));
        panelTop.add(lbLastnameFilter, new GridBagConstraints(0, 0, 1, 1, 0, 0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, 
                new Insets(0, 20, 0, 0), 0, 0));     
        
        lastnameFilter.setFont(new Font("Arial",Font.BOLD, 16));
        // weightx 100 gives the filter field the panel's spare width between the label and the
        // Start button.
        panelTop.add(lastnameFilter, new GridBagConstraints(1, 0, 1, 1, 100, 0
                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
                new Insets(0, 20, 0, 20), 0, 0));     
        JButton bnStart = new JButton("Start SQL");
            bnStart.setFont(new Font("Arial", Font.BOLD, 16));
            bnStart.addActionListener(this);
            bnStart.setActionCommand("Start");
        panelTop.add(bnStart, new GridBagConstraints(2, 0, 1, 1, 0, 0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, 
                new Insets(0, 20, 0, 20), 0, 0));     
        
        this.add(panelTop, new GridBagConstraints(0, 0, 1, 1, 100, 0
                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
                new Insets(20, 0, 20, 0), 0, 0));     

         //---- Toolbar
        this.add(getToolBars(), new GridBagConstraints(0, 1, 1, 1, 100, 0
                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
                new Insets(20, 0, 20, 0), 0, 0));     
        
        //---- Panel für die Tabelle bzw. die Scrollpane
        table = createTable();
        table.setFont (new Font("Monospaced", Font.PLAIN , 18));
        this.add(new JScrollPane(table), new GridBagConstraints(0, 2, 1, 1, 100, 100
                ,GridBagConstraints.WEST, GridBagConstraints.BOTH, 
                new Insets(0, 0, 0, 0), 0, 0));     
        
        //---- Abfangen des Schliessen über das Fenster oben rechts
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
               this_windowClosing(e);
            }
            
        	public void windowOpened(WindowEvent e) {

            }

            public void windowClosed(WindowEvent e) {

            }

            public void windowIconified(WindowEvent e) {

            }

            public void windowDeiconified(WindowEvent e) {

            }

            public void windowActivated(WindowEvent e) {

            }

            public void windowDeactivated(WindowEvent e) {

            }
        });
       
    }//private void setGUI() 
   
    /**
     * Every toolbar button shares this dialog as its listener, and the action commands set below
     * pick the branch in actionPerformed.
     */
    private JToolBar getToolBars() {
    	JToolBar tb = new JToolBar(); //Ergebnis der Methode
    	tb.add(bnFirst);
        tb.add(bnPrev);
        tb.add(bnNext);
        tb.add(bnLast);
        tb.addSeparator(new Dimension(20,10));
        tb.add(bnEdit);
        tb.add(bnDelete);
        tb.add(bnInsert);
        
        bnFirst.addActionListener(this);
        bnPrev.addActionListener(this);
        bnNext.addActionListener(this);
        bnLast.addActionListener(this);
        bnEdit.addActionListener(this);
        bnInsert.addActionListener(this);
        bnDelete.addActionListener(this);
        
        bnFirst.setActionCommand("First");
        bnPrev.setActionCommand("Prev");
        bnNext.setActionCommand("Next");
        bnLast.setActionCommand("Last");
        
        bnEdit.setActionCommand("Edit");
        bnInsert.setActionCommand("Insert");
        bnDelete.setActionCommand("Delete");
        
        
        return tb;
    }
    
    
    /**
     * Create table
     * 
     */
    public JTable createTable()
    {
        // The model reads headers and empl_items through the enclosing instance on each call, so
        // it always reflects the fields' current values.
        dataModel = new AbstractTableModel()         
        {
            public int getColumnCount() { return headers.size(); }
            public int getRowCount() { 
            	// Stays zero until the first Start or Einfügen, because empl_items is empty until then.
            	if(empl_items==null) return 0;
            	return empl_items.size();    
            }
            public Object getValueAt(int row, int column) 
            {
               // row is a model index; JTable converts view rows through its row sorter before
               // calling this.
               ModelEmployee empl = empl_items.get(row);
               switch(column) {
            	   case 0 : return empl.getPindex();
                   case 1 : return empl.getFirstname();
                   case 2 : return empl.getLastname();
                   case 3 : return empl.getMonthlysalary();
                   case 4 : return empl.getDept();
               }
               // Returned only for a column index beyond the five handled cases.
               return "XXXXXXXXX";
            }
            public String getColumnName(int column){    
               if(column<headers.size())
               return headers.get(column);
               else
               return "X";
            }
            // The class of row 0's value decides each column's class, which the renderer and row
            // sorter use; with no rows every column is treated as Object.
            public Class getColumnClass(int column) 
            {
                if(getRowCount()==0) return Object.class; //leere Tabelle, keine Zeile 0
                return getValueAt(0, column).getClass();
            }
            public boolean isCellEditable(int row, int col) {return false;}
        };
        
        JTable table = new JTable(dataModel);
        table.setFont (new Font("Arial", Font.PLAIN , 24));
        table.setRowHeight(30);
        table.setAutoCreateColumnsFromModel(true);
        // Sorting by a header click makes the view and model row orders differ, which is why
        // editEmployee and deleteEmployee convert the selected row.
        table.setAutoCreateRowSorter(true);
        
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        return table; 
    }
    
    /**
     * Click buttons
     * 
     */
    @Override
    public void actionPerformed(ActionEvent e) {
    	
    	String cmd = e.getActionCommand();
        // Each case matches a setActionCommand call in getToolBars or setGUI.
        switch (cmd) {
             
             case "First":
                 firstEmployee();
                 break;
             case "Prev":
                 prevEmployee();
                 break;
             case "Next":
                 nextEmployee();
                 break;    
             case "Last":
                 lastEmployee();
                 break;
             case "Edit":
                 editEmployee();
                 break;
             
             case "Insert":
                 insertEmployee();
                 break;
             
            case "Delete":
                 deleteEmployee();
                 break;
                 
             case "Start":
                 startSQL();
                 break;
                 
             default :
                Basis.Error("Fehlerhafte case-Anweisung in actionPerformed","Main");
        }//cmd
        
    }//public void actionPerformed(ActionEvent e)
    
   
    
    /**
     * Table function: Select row and scroll to selected
     * 
     */
    private void selectAndScroll(int row)
    {
    	
    	
        // The view row is scrolled into view first; setRowSelectionInterval with the same start
        // and end then selects only that one row.
        Rectangle cellRect = table.getCellRect(row,0,true);//int row, int column, boolean includeSpacing
        table.scrollRectToVisible(cellRect);
    	table.clearSelection();
        table.setRowSelectionInterval(row,row);
    }//private void selectAndScroll()
    
    
    /**
     * Navigation works on view rows, so First, Prev, Next and Last follow the current sort order.
     */
    private void firstEmployee() {
        if(empl_items.size()>0) selectAndScroll(0);
    }
    
    private void prevEmployee() {
        int row = table.getSelectedRow();
        // Does nothing on the top row or when no row is selected (-1).
        if(row>0)  selectAndScroll(row-1);
        
    }
    
    private void nextEmployee() {
        int row = table.getSelectedRow();
        // With no selection, row is -1, so Next selects row 0 whenever the list has rows; on an
        // empty list -1 < -1 fails and nothing happens.
        if(row<empl_items.size()-1) selectAndScroll(row+1);
        
    }
    
    private void lastEmployee() {
        if(empl_items.size()>0) selectAndScroll(empl_items.size()-1);
       
    }
    
    private void editEmployee() {
        
        int row = table.getSelectedRow();
        // Bounds check on the view index, done before conversion; -1 means nothing is selected.
        if(row<0 || row>= empl_items.size()) return; //keine Selektion
        // After sorting by Nachname, view row 0 may be model row 3; without this conversion the
        // wrong employee would be edited.
        row = table.convertRowIndexToModel(row); //Sortierung der Tabelle
        
        ModelEmployee empl = empl_items.get(row);
        // The dialog is modal, so this returns only after Ok or Abbruch; on Ok the dialog has
        // already written the new values into empl.
        WDialogEmployee dialog = new WDialogEmployee(this, false, empl);
        if(dialog.retcode) {
                empl.setFirstname(dialog.empl.getFirstname());
                empl.setLastname(dialog.empl.getLastname());
                empl.setMonthlysalary(dialog.empl.getMonthlysalary());
                empl.setDeptindex(dialog.empl.getDeptindex());
            
            tableUpdate();
        } 
    }
    
    private void insertEmployee() {
       // The new record joins empl_items only if the dialog returns with Ok; on Abbruch it is
       // simply dropped.
       ModelEmployee empl = new ModelEmployee();
        
       WDialogEmployee dialog = new WDialogEmployee(this, true, empl);
       if(dialog.retcode) {
            empl_items.add(empl);
            tableUpdate();
       }
       
        
    }
    
    
    private void deleteEmployee() {
        int row = table.getSelectedRow();
        if(row<0 || row>= empl_items.size()) return; //keine Selektion
        row = table.convertRowIndexToModel(row); //Sortierung der Tabelle
        ModelEmployee empl = empl_items.get(row);
        // The confirmation shows the names so the user can check the record; answering no leaves
        // the list unchanged.
        if(Basis.YesNo("Wollen Sie wirklich diesen Mitarbeiter löschen\n"+
                      "Nachname: " + empl.getLastname() + "\n" +
                      "Vorname: "  + empl.getFirstname() + "\n" , "Datensatz löschen")) {
        
            // Removal goes through empl_class, whose delete count getModify checks, so the
            // deletion still counts as an unsaved change.
            empl_class.delete(empl);
            tableUpdate();
        } 
         
          
        
    }
    
    
    private void startSQL() {
      String tlastnameFilter = lastnameFilter.getText().trim();
      // An empty filter is passed through as an empty string. The whole list and empl_class are
      // replaced, so unsaved changes in the previous list are saved or dropped first, as on closing.
      if (getModify()) {
          // Answers are 1 for Ja, 2 for Nein and 3 for ESC, as in this_windowClosing; Nein falls
          // through and the unsaved changes are dropped with the old list.
          int retcode = Basis.YesNoEsc("Sollen die Änderungen gespeichert werden?", "Start SQL");
          if (retcode == 3) return; //ESC, alte Liste bleibt
          if (retcode == 1) empl_class.save2Database();
      }
      // Both fields are reassigned together so that empl_class, used for deleting, saving and
      // counting deletions, matches the list the table shows.
      empl_class = Dbs_QueriesExecute.getItemsFromEmployees(tlastnameFilter);
      empl_items = empl_class.getItems();
      tableUpdate();
    }
    
    /**
     * 
     * Update table 
     */
    private void tableUpdate() {
        // Because autoCreateColumnsFromModel is on, a HEADER_ROW event makes JTable rebuild its
        // columns from the model, which resets widths and renderers; that is why both are set
        // again below.
        table.tableChanged(new TableModelEvent(dataModel,TableModelEvent.HEADER_ROW));
        table.updateUI();
        //----=== Breite (Pixel) nach  Daten einstellen
        table.getColumnModel().getColumn(0).setPreferredWidth(70); //PK
        for(int col = 1 ;col < headers.size(); col++)
            table.getColumnModel().getColumn(col).setPreferredWidth(180); //länger
        
        
        // Columns are found by header name because auto-created columns use the column name as
        // identifier; col runs from 1 to size and reads index col-1, so every column, Pindex
        // included, is centred.
        for(int col = 1 ;col <= headers.size();col++){
            TableColumn column = table.getColumn(headers.get(col-1));
            DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
            centerRenderer.setHorizontalAlignment( JLabel.CENTER );
            column.setCellRenderer(centerRenderer);
        }
       
       
    }
    
    /**
     * True if any row is new or modified, or if anything was deleted. Returns false before the
     * first Start or Einfügen.
     */
    private boolean getModify() {
        boolean modify = false;
        if(empl_items!=null) {
            for(ModelEmployee empl : empl_items) {
                // Any single flagged record makes the result true; later records cannot turn it
                // back to false.
                if(empl.modifyAttrib)  modify=true;
                if(empl.newAttrib)     modify=true;
            }
            // Deleted records are no longer in empl_items, so the deletion count is checked
            // separately.
            if(empl_class.getDeleteItemsCount()>0) modify = true;
            return modify;
        }
        return modify;
    }
    
    private void this_windowClosing(WindowEvent e) {
        if (getModify()) {
            int retcode = Basis.YesNoEsc("Sollen die Änderungen gespeichert werden?", "Dialog beenden");
            // A return value other than 1, 2 or 3 matches no case and leaves the dialog open, as
            // ESC does.
            switch (retcode) {
                case 1 : //Ja
                    empl_class.save2Database();
                    dispose();
                    break;
                case 2 : //Nein
                    dispose();
                    break;
                case 3 : //ESC,bleibe also im Dialog
                    return; 
            }
       }
       else dispose();
    }

  
}
