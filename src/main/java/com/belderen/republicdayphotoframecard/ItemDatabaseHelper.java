/*
 * Owns the SQLite database of content items. On first creation it makes the ItemList table and
 * fills it from two packaged XML resources, and its two query methods turn rows back into
 * ContentItem objects. The first getWritableDatabase call triggers onCreate when the database file
 * does not exist yet. Raising the version drops the table and rebuilds it from the same XML, so
 * the table is always a copy of those resources.
 */
package com.belderen.republicdayphotoframecard;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ItemDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "happyindependenceday";
    private static final int DATABASE_VERSION = 2;
    //structure of the database table
    private static final String DATABASE_CREATE_1 = "CREATE TABLE ItemList (i INTEGER ,cid INTEGER, c TEXT, d TEXT, m TEXT, s TEXT)";
    Context context=null;

    public ItemDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context=context;
    }

    private void parseItemsXml(SQLiteDatabase db)
    {

        // One ContentValues is reused for every row, but each r element puts all six keys, so no
        // value from a previous element carries into the next insert.
        ContentValues initialValues = new ContentValues();
        int id = 0;
        String category_id = null, caption = null, description = null, imagefilename = null, sitelink=null;
        XmlResourceParser xrp = null;
        Resources res = context.getResources();
        // Pass 1 reads resource rddvlq1 and pass 2 reads rddvlq2, and both passes insert into the
        // same table.
        for (int i=1; i<=2; i++)
        {
            if (i == 1)
            {
                xrp = res.getXml(R.layout.rddvlq1);
            }
            if ( i == 2)
            {
                xrp = res.getXml(R.layout.rddvlq2);
            }
            try
            {
                int eventType = xrp.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT)
                {
                    if (eventType == XmlPullParser.START_TAG )
                    {
                        // Only r start tags become rows, and any other element is stepped over.
                        if (xrp.getName().equals("r"))
                        {

                            // A missing or non-numeric i attribute throws NumberFormatException,
                            // which neither catch below handles, so the exception leaves onCreate.
                            id = Integer.parseInt(xrp.getAttributeValue(null,"i"));
                            category_id = xrp.getAttributeValue(null,"cid");
                            caption =xrp.getAttributeValue(null,"c");
                            description=xrp.getAttributeValue(null,"d");
                            imagefilename=xrp.getAttributeValue(null,"m");

                            sitelink = xrp.getAttributeValue(null,"s");

                            initialValues.put("i", id);
                            initialValues.put("c", caption);
                            initialValues.put("cid", category_id);
                            initialValues.put("d", description);
                            initialValues.put("m", imagefilename);
                            initialValues.put("s", sitelink);
                            db.insert("ItemList", null, initialValues);
                        }
                    }
                    eventType = xrp.next();
                }
            } catch (XmlPullParserException e)
            {
                // A parse or read error is logged and ends only the current file. Rows already
                // inserted from that file stay, and the loop moves on to the next file.
                Log.e(ContentValues.class.getSimpleName(), e.getMessage(), e);
            } catch (IOException e)
            {
                Log.e(ContentValues.class.getSimpleName(), e.getMessage(), e);
            } finally
            {
                //close the xml file
                xrp.close();
            }
        }
        //end of code to extract xml content from resources
    }
    private void populateItems(SQLiteDatabase db)
    {
        //code to extract data from XML
        parseItemsXml(db);
    }

    public ContentItem getItemById(int id)
    {
        ContentItem item = null;
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT i,c,d,m,s FROM ItemList Where i =" + id;
        Cursor cursor = db.rawQuery(selectQuery, null);

        // If several rows share the id, each one overwrites item and the last is returned; no
        // match returns null.
        if (cursor.moveToFirst()) {
            do {
                // Columns are read in the SELECT order i, c, d, m, s, and cid is not selected.
                item = new ContentItem(cursor.getInt(0),cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4));

            } while (cursor.moveToNext());
        }
        cursor.close();
        return item;
    }
    public List<ContentItem> getDefaultItems() {
        List<ContentItem> items = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        // Only category 1 rows are returned, in the order SQLite yields them; a table with no such
        // rows gives an empty list.
        String selectQuery = "SELECT i,c,d,m,s FROM ItemList Where cid=1";
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                ContentItem item = new ContentItem(cursor.getInt(0),cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4));
                items.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return items;
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs this only when the database is first created, inside its
        // transaction, so the table and its rows appear together.
        db.execSQL(DATABASE_CREATE_1);
        populateItems(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising DATABASE_VERSION discards every stored row and reloads from XML; for example,
        // going from 1 to 2 drops ItemList and calls onCreate again.
        db.execSQL("DROP TABLE IF EXISTS ItemList");

        onCreate(db);
    }
}
