/*
 * Binds an expandable list of group titles, each holding child strings of the form code#label, and
 * turns every child row into a checkbox mirroring that geo's selected flag in the database. At
 * most three choices live in Globales.codeIndicatorCountry1 to 3, and each change is copied to
 * default-region slots 1 to 3 through update_default_region. Checking fills the first empty slot.
 * Unchecking clears the matching slot, then reordonne and reordonne_2 pack the remaining codes
 * upward and ifRazSelected resets all flags once every slot is empty. Group headers turn grey when
 * their title equals the label looked up for any filled slot.
 */
package lannenor.estat.com.my_region_op;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lannenor.estat.com.my_region.R;

public class ExpandableListAdapterRegions extends BaseExpandableListAdapter {

	private Context _context; 
	private List<String> _listDataHeader; // header titles
	// child data in format of header title, child title
	private HashMap<String, List<String>> _listDataChild;
	 /**
	  * Supplied by the caller and used on every bind and click; this adapter never closes it.
	  */
	 private DatabaseHelper  databaseHelper;
	 /**
	  * Labels looked up during getGroupView; each is read only within the same call that sets it.
	  */
	 String labelGeo1;
	 String labelGeo2;
	 String labelGeo3		= "";


	public ExpandableListAdapterRegions(Context context, List<String> listDataHeader,
			HashMap<String, List<String>> listChildData, DatabaseHelper  databaseHelper ) {
		this._context = context; 
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
		this.databaseHelper = databaseHelper;
	}

	/**
	 * Throws NullPointerException when a header has no entry in the child map.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		return this._listDataChild.get(this._listDataHeader.get(groupPosition))
				.get(childPosititon);


	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}


	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {



		// Each child must contain '#': text before the first one is the code, text after it is the
		// label, so "X1#Name" gives code "X1" and label "Name".
		final String childText = (String) getChild(groupPosition, childPosition);

		String str1 = "";

		// Row views are recycled, so inflation happens only when no old row is handed in.
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.list_item_regions, null);
		}

		final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);

		str1 = childText.substring(childText.indexOf("#") + 1, childText.length()  );
		checkBox.setText(str1);





		final String codeCountry = childText.substring( 0 ,   childText.indexOf("#")  );

		// The checked state is reread from the database on each bind because a recycled checkbox
		// still holds the previous row's state.
		if ((databaseHelper.get_geo_selected(codeCountry)==1))
		{checkBox.setChecked(true);}
		else
		{checkBox.setChecked(false);}


		checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 // By the time the click listener runs the checkbox has already toggled, so true
				 // means the user just checked it.
				 if(checkBox.isChecked()) {

					 // A fourth selection is refused by unchecking the box again, with no database
					 // change.
					 if (databaseHelper.get_count_country_selected() < 3) {
					/*
					 si aucun pays encore selectionne
					 notre region renseigne la region 1
					  */

						 if ((Globales.codeIndicatorCountry1.trim().equals(""))){

							 databaseHelper.update_geo_selected(codeCountry , 1);
							 databaseHelper.update_default_region(1 , codeCountry);
							 Globales.codeIndicatorCountry1	= codeCountry;

							 }
						else if ((Globales.codeIndicatorCountry2.trim().equals(""))) {
							 databaseHelper.update_geo_selected(codeCountry , 1);
							 databaseHelper.update_default_region(2 , codeCountry);
							 Globales.codeIndicatorCountry2	= codeCountry;
							 }
							else if ((Globales.codeIndicatorCountry3.equals(""))) {
							 databaseHelper.update_geo_selected(codeCountry , 1);
							 databaseHelper.update_default_region(3 , codeCountry);
							 Globales.codeIndicatorCountry3	= codeCountry;
							 }
							else {
							 databaseHelper.update_geo_selected(codeCountry , 1);
							 databaseHelper.update_default_region(3 , codeCountry);
							 Globales.codeIndicatorCountry3	= codeCountry;

								 }

					 }
					 else {

						 // Undoes the toggle so the box matches the unchanged database flag.
						 checkBox.setChecked(false);


					 }

					}
				 else {

					 Log.e("CheckboxOFF", codeCountry );

					 // Every slot holding this code is cleared, so a code stored twice empties
					 // both slots.
					 if (  codeCountry .equals(Globales.codeIndicatorCountry1)) {
							 databaseHelper.update_geo_selected(Globales.codeIndicatorCountry1 , 0);
							 databaseHelper.update_default_region(1 , "");
							 Globales.codeIndicatorCountry1	= "";

						 }
					 if (  codeCountry .equals(Globales.codeIndicatorCountry2)) {
							 databaseHelper.update_geo_selected(Globales.codeIndicatorCountry2 , 0);
							 databaseHelper.update_default_region(2 , "");
							 Globales.codeIndicatorCountry2	= "";
						 }
					 if (  codeCountry .equals(Globales.codeIndicatorCountry3)) {
							 databaseHelper.update_geo_selected(Globales.codeIndicatorCountry3 , 0);
							 databaseHelper.update_default_region(3 , "");
							 Globales.codeIndicatorCountry3	= "";
						 }

					 // The disjunction is false only when the code equals all three slots; since
					 // matching slots were just emptied, any non-empty code passes and its flag is
					 // cleared even when it held no slot.
					 if ((!codeCountry .equals(Globales.codeIndicatorCountry1))
							 ||  (!codeCountry .equals(Globales.codeIndicatorCountry2))
								||  (!codeCountry .equals(Globales.codeIndicatorCountry3)) ) {

						 databaseHelper.update_geo_selected(codeCountry , 0);
					 }

					 // Order matters: with slots A,"",C reordonne gives A,C,""; with "",B,C
					 // reordonne changes nothing and reordonne_2 gives B,C,"".
					 reordonne();
					 reordonne_2();

					 // Runs after compaction, so it sees the final slot values.
					 ifRazSelected();


					 }


			}
		});


		return convertView;
	}


	public void reordonne()
	{
		String str1	= "";

		 ArrayList list = databaseHelper.getAllSettings();
		for (int j = 0; j < list.size(); j++) {

			str1 = list.get(j).toString();

			String[] tab = str1.split("#");
			for (int i = 0; i < tab.length; i++) {
				str1 = tab[i];
			}
		}

		// Fills a gap in the middle: slots A,"",C become A,C,"" in both the globals and the stored
		// default regions.
		if  ((!Globales.codeIndicatorCountry1.trim().equals(""))
		&&  (Globales.codeIndicatorCountry2.trim().equals(""))
		&&  (!Globales.codeIndicatorCountry3.trim().equals(""))){

			Globales.codeIndicatorCountry2 = Globales.codeIndicatorCountry3;
			Globales.codeIndicatorCountry3 = "";

			databaseHelper.update_default_region(2, Globales.codeIndicatorCountry2);
			databaseHelper.update_default_region(3, "");

		}

		list = databaseHelper.getAllSettings();
		for (int j = 0; j < list.size(); j++) {

			str1 = list.get(j).toString();

			String[] tab = str1.split("#");
			for (int i = 0; i < tab.length; i++) {
				str1 = tab[i];
			}
		}


	}


	public void reordonne_2()
	{
		// When slot 1 is empty and slot 2 is filled, the filled slots move up one place and slot 3
		// is emptied.
		if  (((Globales.codeIndicatorCountry1.trim().equals(""))))

				if  ((!Globales.codeIndicatorCountry2.trim().equals("")))

		{

			// Each value moves up one slot, so "",B,C becomes B,C,"" and "",B,"" becomes B,"","".
			Globales.codeIndicatorCountry1 = Globales.codeIndicatorCountry2;
			Globales.codeIndicatorCountry2 = Globales.codeIndicatorCountry3;
			Globales.codeIndicatorCountry3 = "";

			databaseHelper.update_default_region(1, Globales.codeIndicatorCountry1);
			databaseHelper.update_default_region(2, Globales.codeIndicatorCountry2);
			databaseHelper.update_default_region(3, "");

		}



	}


	public void ifRazSelected()
	{


		// Fires only when all three slots are blank after trimming; one filled slot keeps every
		// flag as it is.
		if  ((Globales.codeIndicatorCountry1.trim().equals(""))
				&&  (Globales.codeIndicatorCountry2.trim().equals(""))
				&&  (Globales.codeIndicatorCountry3.trim().equals("")))
		{
			databaseHelper.raz_geo_selected();
		}

	}







	
	@Override
	public int getChildrenCount(int groupPosition) {
		// Same lookup as getChild, so a header missing from the map throws here too.
		return this._listDataChild.get(this._listDataHeader.get(groupPosition))
				.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		
		return this._listDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() {

		return this._listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, which matches hasStableIds returning false.
		return groupPosition;
	}



	

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {







		final String headerTitle = (String) getGroup(groupPosition);
		Boolean Selected		= false;


		
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.list_group_regions, null);
		}
		
		TextView lblListHeader = (TextView) convertView
				.findViewById(R.id.lblListHeader);
		lblListHeader.setTypeface(null, Typeface.BOLD);

		// A blank title skips shading, so the header keeps whatever background the recycled view
		// last had.
		if (!headerTitle.trim().equals("")) {

			if (!Globales.codeIndicatorCountry1.trim().equalsIgnoreCase("")) {

				// The label is looked up from the first two characters of the slot code, so a
				// filled code must be at least two characters long; the match against the title
				// ignores case.
				labelGeo1 = databaseHelper.get_geo_label_name(Globales.codeIndicatorCountry1.substring(0, 2)  );

				if (labelGeo1 .equalsIgnoreCase(headerTitle))
				{

					Selected	= true;


				}

			}



			if (!Globales.codeIndicatorCountry2.trim().equalsIgnoreCase("")) {

				labelGeo2 = databaseHelper.get_geo_label_name(Globales.codeIndicatorCountry2.substring(0, 2)  );

				if (labelGeo2.equalsIgnoreCase(headerTitle))
				{

					Selected	= true;


				}

			}


			if (!Globales.codeIndicatorCountry3.trim().equalsIgnoreCase("")) {

				labelGeo3 = databaseHelper.get_geo_label_name(Globales.codeIndicatorCountry3.substring(0, 2)  );

				if (labelGeo3.equalsIgnoreCase(headerTitle))
				{

					Selected	= true;


				}

			}







		// Grey marks a group holding at least one selected code; white resets recycled headers.
		if (Selected) {

			 lblListHeader.setBackgroundColor(Color.parseColor("#CCCCCC"));

		} else
			{
				lblListHeader.setBackgroundColor(Color.parseColor("#FFFFFF"));

			}

		}
		

		lblListHeader.setText(headerTitle);
	 
		 
		
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, so they change whenever the data order changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
