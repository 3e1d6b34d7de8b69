/*
 * Helpers that find integer keys of an insertion-ordered map, by value or by position.
 */
package zaltaFen;

import java.util.Iterator;
import java.util.LinkedHashMap;

public class API_LinkHashMap {
	
	public static int getKeyFromValue(String value, LinkedHashMap<Integer, String> hashmap){
    	
    	Iterator iterator = hashmap.keySet().iterator();
        
        while (iterator.hasNext()) {
             int key = (int) iterator.next();
             if (hashmap.get(key).equals(value)){
                 return key;
             }
        }
		// Reached when no value matches, so a real key 0 cannot be told apart from no match.
		return 0;    		
    }
	
	public static int getKeyFromHashmapItemPosition(int position, LinkedHashMap<Integer, String> hashmap){
    	
    	Iterator iterator = hashmap.keySet().iterator();
    	
        int key = 0;
        // Loops position + 1 times, so position 0 gives the first key and a negative position
        // gives 0.
        for(int i= -1; i< position; i++){
        	key = (int) iterator.next();
        }
        return key;
		
    }
}
