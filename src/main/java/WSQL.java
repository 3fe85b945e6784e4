/*
 * Modal free-form query window: the text in the upper editor goes to Dbs_QueriesExecute.getSQL,
 * and the returned DataTable, with its headers list and rows of string lists, is shown read-only
 * in the lower table. The anonymous table model reads the dt field on each call, so startSQL only
 * replaces dt and calls tableUpdate, which rebuilds the columns from the new headers. The editor
 * starts with a query on the employee table.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

//Das Quellenfile muss WSQL.java heissen
public class WSQL extends JDialog implements ActionListener {
	
	//----=== Table === 
    private JTable table = new JTable();
    //----=== Dialog Elemente
    private JTextArea  editor = new JTextArea  ();
    //Tabellenmodel
    private TableModel dataModel;
    //Definition für TableDaten
    private DataTable dt = new DataTable();
    
    public WSQL(final Frame parent) {
        super(parent);
        setModal(true);
        setSize(900,600);
        setLocation(400,40);
        // setGUI must run before the modal setVisible, which blocks until the dialog is closed.
        setGUI();
        setVisible(true);
    }//public WSQL

        
    private void setGUI() {
       this.setLayout(new BorderLayout());
       this.setTitle("SQL-Abfrage"); 
       //---- Panel nur für den Startknopf
       //     in der North Region
       JPanel panelTop = new JPanel();
       panelTop.setLayout(new FlowLayout(FlowLayout.RIGHT));
        JButton bnStart = new JButton("Start SQL");
            bnStart.setFont(new Font("Arial", Font.BOLD, 16));
            bnStart.addActionListener(this);
            bnStart.setActionCommand("Start");
        panelTop.add(bnStart);
        this.add(panelTop, BorderLayout.NORTH);     
        //---- SQL-Editor und die Tabelle, die 
        //     Scrollpane is in einem SplitPanel
        //     in der Center Region
       editor.setFont (new Font("Arial", Font.PLAIN , 24));
       table = createTable();
       table.setFont (new Font("Monospaced", Font.PLAIN , 18));
       // The editor sits above the results; false turns off continuous layout, so the panes are
       // laid out again only when the divider is released.
       JSplitPane split = new JSplitPane( JSplitPane.VERTICAL_SPLIT, 
    		              false,new JScrollPane(editor),
                          new JScrollPane(table));
       // The editor gets the top 150 pixels and the results the rest.
       split.setDividerLocation(150);
       this.add(split,BorderLayout.CENTER );     
        
     //---- SQL-Text bei Start des Dialogs
        editor.setText("SELECT * FROM employee");
    }//private void setGUI() 
  
    /**
     * Create table
     * 
     */
    public JTable createTable()
    {
        dataModel = new AbstractTableModel()         
        {
            // Columns and rows come from whichever DataTable is in dt at the moment of the call.
            public int getColumnCount() { return dt.headers.size(); }
            public int getRowCount() {
                if(dt.rows.size()==0) return 0;
                return dt.rows.size() ;
            }    
            public Object getValueAt(int row, int column) 
            {
                ArrayList<String> columnInRow = dt.rows.get(row);
                // Each row is a list of strings indexed by column, so every row must have at least
                // as many entries as dt.headers.
                return columnInRow.get(column);
            }
            public String getColumnName(int column){    
                if(column<dt.headers.size())
                  return dt.headers.get(column);
                else    
                  return "X";
            }
            public Class getColumnClass(int column) 
            {
                if(getRowCount()==0) return Object.class; //leere Tabelle, keine Zeile 0
                // Cells are Strings, so when rows exist every column reports String and the row
                // sorter compares text; "100", for example, sorts before "9".
                return getValueAt(0, column).getClass();
            }
            public boolean isCellEditable(int row, int col) {return false;}
        };
        
        JTable table = new JTable(dataModel);
        table.setFont (new Font("Arial", Font.PLAIN , 24));
        table.setRowHeight(30);
        table.setAutoCreateColumnsFromModel(true);
        table.setAutoCreateRowSorter(true);
        // With AUTO_RESIZE_OFF, the preferred widths set in tableUpdate are kept and wide results
        // scroll horizontally.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        return table; 
    }
 
    
    /**
     * Click buttons
     * 
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        
    	String cmd = e.getActionCommand();
        switch (cmd) {
             
             case "Start":
                 startSQL();
                 break;
                 
             default :
                Basis.Error("Fehlerhafte case-Anweisung in actionPerformed","Main");
        }//cmd
        
    }//public void actionPerformed(ActionEvent e)
    
       
    private void startSQL() {
      String sql = editor.getText().trim();
      // Empty or whitespace-only text runs nothing and leaves the previous result on screen.
      if(sql.length()>0) {
          dt = Dbs_QueriesExecute.getSQL(sql);
          tableUpdate(); 
          System.out.println("sss");
      }
    }
    
    /**
     * 
     * Update table 
     */
    private void tableUpdate() {
      
        // With autoCreateColumnsFromModel on, the HEADER_ROW event rebuilds the columns from
        // dt.headers.
        table.tableChanged(new TableModelEvent(dataModel,TableModelEvent.HEADER_ROW));
        table.updateUI();
        //----=== Breite (Pixel) nach  Daten einstellen
        System.out.println(dt.headers.size());
        // Guard needed because getColumn(0) on an empty column model throws when the result has no
        // columns.
        if(dt.headers.size()>0) {
          table.getColumnModel().getColumn(0).setPreferredWidth(70); //meist PK
          for(int col = 1 ;col < dt.headers.size(); col++)
            table.getColumnModel().getColumn(col).setPreferredWidth(180); //länger
        }
       
    }
    
   
 
  
}
