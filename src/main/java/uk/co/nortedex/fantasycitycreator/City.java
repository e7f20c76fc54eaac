package uk.co.nortedex.fantasycitycreator;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

/**
 * Rolls a random entry for every table when it is built and keeps the results in cityMap, keyed by
 * table name.
 */
public class City {
    String data;
    private List<String> tables;
    private HashMap<String, String> cityMap;
    private LinkedHashMap<String, String> tablesMap;
    private Random rand;
    private Context context;

    public City(Context context) {
        this.context = context;
        cityMap = new HashMap<>();
        tablesMap = new LinkedHashMap<>();
        /* tablesMap maps each table, which is a resource xml array,
        to the human readable name for display */
        tablesMap.put("cityname","Name");
        tablesMap.put("government","Government");
        tablesMap.put("size","Size");
        tablesMap.put("architecture","Architectural Style");
        tablesMap.put("resources","Main Resource");
        tablesMap.put("geography","Geographical Feature");
        tablesMap.put("nightlife","Night Life");

        // The list takes the LinkedHashMap's insertion order, so the puts above set the display
        // order and the view ids in both activities.
        tables = new ArrayList<>(tablesMap.keySet());

        for (String table : tables) {
            //put table name and data string in cityMap
            data = getData(table);
            cityMap.put(table, data);
        }
    }

    public String getData(String table){
        //pick a random entry for the table from its resource array and its phone file

        String returnvalue = "work to do " + table;
        ArrayList<String> entries = new ArrayList<>();
        rand = new Random();
        //city names are usually generated from a prefix and a suffix
        if (table.equals("cityname") && rand.nextInt(3) > 0) {
            returnvalue = generatename();
        } else {
            //Find the Identifier of the String Resource for the table
            int i = context.getResources().getIdentifier(table,
                    "array",context.getPackageName());
            //Add the StringArray
            entries.addAll(Arrays.asList(context.getResources().getStringArray(i)));
            //now read from phone file and add to entries.
            File myFile = new File(context.getExternalFilesDir(null), table + ".txt");
            // Left empty when the file is missing, so the resource array is used alone.
            String[] fileEntries = new String[0];
            // now read in the file
            try {
                BufferedReader br = new BufferedReader(new FileReader(myFile));
                String line;
                while ((line = br.readLine()) != null) {
                    // Each line replaces the last, so only the final line's entries are kept.
                    fileEntries = line.split(",");
                }
                br.close();
            } catch (Exception e) {
                Log.e("ReadWriteFile", "Unable to read the file.");
            }


            entries.addAll(Arrays.asList(fileEntries));

            //combine lists and randomly select one from list
            returnvalue = entries.get(rand.nextInt(entries.size()));
            entries.clear();
        }
        return returnvalue;
    }
    /**
     * Builds a name such as "Stone" + "haven" -> "Stonehaven". It uses rand, so it must only run
     * after getData has set it.
     */
    private String generatename(){
        ArrayList<String> entries = new ArrayList<>();
        //get names constructed from a prefix and a suffix
        //Find the Identifier of the String Resource for prefix
        int prefixid = context.getResources().getIdentifier("nameprefix",
                "array", context.getPackageName());
        //Add the StringArray to entries
        entries.addAll(Arrays.asList(context.getResources().getStringArray(prefixid)));
        String prefix = entries.get(rand.nextInt(entries.size()));
        entries.clear();
        //find suffix identifier
        int suffixid = context.getResources().getIdentifier("namesuffix",
                "array", context.getPackageName());
        //Add the StringArray to entries
        entries.addAll(Arrays.asList(context.getResources().getStringArray(suffixid)));
        String suffix = entries.get(rand.nextInt(entries.size()));
        entries.clear();
        //now combine them
        return prefix+suffix;
    }

    public List<String> getTables() { return tables; }
    public HashMap<String, String> getCityMap() { return cityMap; }
    /**
     * Returns the map itself, not a copy.
     */
    public HashMap<String, String> getTablesMap() { return tablesMap; }

    public void setData(String table, String data){
            cityMap.put(table,data);
    }
}
