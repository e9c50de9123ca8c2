package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.Arrays;

public class UnansweredCallQueue {

	/**
	 * The list is stored as one string: items are separated by "_;@",
	 * the fields of each item are separated by "_,@".
	 * 
	 * firstField_,@secondField_,@thirdField_,@...
	 * 
	 * firstField = phone number <br>
	 * secondField = displayName <br>
	 * thirdField = timestamp of the call <br>
	 * fourthField = amount unanswered <br>
	 * fifthField and sixthField = boolean flags
	 */
	private static final String ITEM_FIELDS_SEPARATOR = "_,@";
	private static final String ITEMS_SEPARATOR = "_;@";
	private static final String UNANSWERED_CALLS_KEY = "unanswered_calls_linked_list";
	private static final String TAG = "zrO";
	public final Context context;
	public static UnansweredCallQueue instance = null;


	/**
	 * the list in string form.
	 */
	public String callList = "";
	
	


	public UnansweredCallQueue(Context a) {
		this.context = a;
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(a);
		this.callList = preferences.getString(UNANSWERED_CALLS_KEY, "");
		Logger2.log(TAG, "StringLinkedList: " + this.callList);
		// Sorting an empty list saves the lone separator, since splitting "" yields one empty
		// item, so that value is read back as an empty list.
		if (TextUtils.equals(ITEMS_SEPARATOR, this.callList)) {
			this.callList = "";
		}
	}


	/**
	 * @param queue the queue the item belongs to
	 * @param item a single item of the list
	 * @param field the position of the field to get
	 * @return the field
	 */
	public static String getFieldValue(UnansweredCallQueue queue, String item, int field) {
		Logger2.log(TAG, "getFieldValue");
		return item.split(ITEM_FIELDS_SEPARATOR)[field];
	}


	/**
	 * Throws if either position is out of range; getNextCall relies on that to wipe a malformed
	 * list.
	 */
	public final String getFieldForPosition(int listPos, int fieldPos) {
		String[] listOfItems = callList.split(ITEMS_SEPARATOR);
		String[] listOfFieldsOfItem = listOfItems[listPos].split(ITEM_FIELDS_SEPARATOR);
		Logger2.log(TAG, "getFieldForPosition " + listOfItems.length + ", " + listOfFieldsOfItem.length);
		return listOfFieldsOfItem[fieldPos];
	}


	private int numberOfItems() {
		Logger2.log(TAG, "numberOfItems");
		int result = 0;
		if(!callList.isEmpty()) {
			try {
				// String.split drops trailing empty strings, so the separator that ends every item
				// does not add an extra count.
				result = callList.split(ITEMS_SEPARATOR).length;
			}catch (Exception e) {
				Logger2.log(TAG, "numberOfItems: " + e);
			}
		}
		return result;

	}

	/**
	 * @param number 
	 * @param displayName
	 * @param timeStamp
	 * @param amount
	 * @param deletable
	 * @return string containing: number,@displayName,@timeStamp,@1,@amount,@deletable followed by the items separator
	 */
	public static String getNewItemString(String number, String displayName, long timeStamp, boolean amount,
			boolean deletable) {
		Logger2.log(TAG, "getNewItemString");
		// Every item ends with the items separator so it can be appended to callList directly. The
		// fourth field always starts at 1.
		return number + ITEM_FIELDS_SEPARATOR +
				displayName + ITEM_FIELDS_SEPARATOR +
				String.valueOf(timeStamp) + ITEM_FIELDS_SEPARATOR +
				String.valueOf(1) + ITEM_FIELDS_SEPARATOR +
				String.valueOf(amount) + ITEM_FIELDS_SEPARATOR +
				String.valueOf(deletable) + ITEMS_SEPARATOR;	
	}

	/**
	 * sorts the list
	 */
	public final void sortList() {
		Logger2.log(TAG, "sortList");
		String[] originalArrayOfCalls = callList.split(ITEMS_SEPARATOR);
		Arrays.sort(originalArrayOfCalls, new CallComparator(this));
		callList = "";
		// Rebuilds the stored format, with the separator after every item, including the last.
		for(String item : originalArrayOfCalls){
			callList += item + ITEMS_SEPARATOR;
		}
		updateChanges();
	}

	/**
	 * Removes leading items until one is found that is younger than a day and whose number differs from the given one.
	 * @return a String Array with the fields of that item, or null if the list runs empty or an error occurs.
	 */
	public final String[] getNextCall(String number){
		Logger2.log(TAG, "getNextCall: " + callList);
		try {
			String number2, displayName, timeStamp, amount, deletable, timeBackThen;	
			while(!callList.isEmpty()) {
				number2 = getFieldForPosition(0, 0);
				displayName = getFieldForPosition(0, 1);
				timeStamp = getFieldForPosition(0, 2);
				amount = getFieldForPosition(0, 3);
				deletable = getFieldForPosition(0, 4);
				timeBackThen = getFieldForPosition(0, 5);
				// 86400000 ms is 24 hours. Older items and items for the given number are dropped
				// and saved through removeFirst.
				if(System.currentTimeMillis() - Long.parseLong(timeStamp) < 86400000L && !TextUtils.equals(number, number2)) { // under 24 hours have passed
					String[] result = { number2, displayName, timeStamp, amount, deletable, timeBackThen};
					return result;
				}else {
					removeFirst();
				}
			}
		}catch(Exception a){
			// Any malformed item clears and saves the whole list.
			Logger2.log(TAG, "getNextCall: " + a);
			this.callList = "";
			updateChanges();
		}
		return null;

	}

	/**
	 * saves changes made to the queue 
	 */
	public final void updateChanges() {
		Logger2.log(TAG, "updateChanges");
		PreferenceManager.getDefaultSharedPreferences(context)
		.edit()
		.putString(UNANSWERED_CALLS_KEY, callList)
		.apply();

		Logger2.log(TAG, "StringLinkedList: " + this.callList);
	}

	/**
	 * adds one to the amount of the first item whose number equals the String passed as argument, if it exists on the list,
	 * and sets its timestamp to the current time.
	 * @param number
	 */
	public final void addToAmount(String number) {
		Logger2.log(TAG, "addToAmount " + number);
		int index = -1;
		int amount = 0;
		for(int i = 0; i < numberOfItems(); i++){
			if(getFieldForPosition(i, 0).equals(number)) {
				index = i;
				break;
			}
		}
		if(index != -1) {
			amount = Integer.valueOf(getFieldForPosition(index, 3));
			// String.replace changes every match of "timestamp_,@amount" in the list, not only the
			// found item. Nothing is saved here, so updateChanges must follow.
			callList = callList.replace(getFieldForPosition(index, 2) + ITEM_FIELDS_SEPARATOR + String.valueOf(amount), String.valueOf(System.currentTimeMillis()) + ITEM_FIELDS_SEPARATOR + String.valueOf(amount + 1));
		}else{
			Logger2.log(TAG, "addToAmount: could not find the item");
		}	
	}


	/**
	 * remove the first item in the list independent of the conditions
	 */
	public final void removeFirst() {
		try{
			Logger2.log(TAG, "clearFirst");
			if(!callList.isEmpty()) {
				String[] originalArray = callList.split(ITEMS_SEPARATOR);
				if(callList.contains(originalArray[0] + ITEMS_SEPARATOR)){
					// Removes every identical copy of the first item, not just the first one.
					callList = callList.replace(originalArray[0] + ITEMS_SEPARATOR, "");
				}
				updateChanges();
			}
		}catch(Exception a){
			callList = "";
			updateChanges();
			Logger2.log(TAG, "clearFirst: " + a);
		}
	}
	

	/**
	 * Each call discards the previous instance and rereads preferences, so changes on an older
	 * instance that were never saved are lost. A null context returns null.
	 */
	public static UnansweredCallQueue getInstance(Context a) {
		if(instance != null){
			instance = null;
		}

		if(a != null){ 
			synchronized (UnansweredCallQueue.class) {
				instance = new UnansweredCallQueue(a);
			}	
		}
		return instance;
	}
}
