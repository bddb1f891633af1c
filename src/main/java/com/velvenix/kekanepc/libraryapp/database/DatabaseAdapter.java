/*
 * Stores, lists, counts and deletes notification messages in the T_Notification table through a
 * DatabaseContract supplied by the caller. The outer adapter only holds that contract and closes
 * it, while the inner NotifiyAdapter calls open() on it for each operation and turns cursor rows
 * into ELNotification objects. Add and Remove call close() in their finally blocks; listAll, Count
 * and Delete do not. Exceptions are printed and swallowed, so callers get 0 or null instead.
 */
package com.velvenix.kekanepc.libraryapp.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.velvenix.kekanepc.libraryapp.Data.ELNotification;

import java.util.ArrayList;

public class DatabaseAdapter {
    /**
     * Every NotifiyAdapter created from this instance uses this same contract, which each
     * operation reopens with open().
     */
    private DatabaseContract databaseContract = null;

    public DatabaseAdapter(DatabaseContract contract)
    {
        databaseContract=contract;
    }

    public void close()
    {
        if(databaseContract!=null)databaseContract.close();
    }

    /**
     * Non-static inner class, so it is created from an existing adapter, for example adapter.new
     * NotifiyAdapter(), and works on that adapter's contract.
     */
    public class NotifiyAdapter
    {
        /**
         * CursorToArrayList looks up both of these columns by name, so each one must stay in the
         * projection passed to the query.
         */
        private String[] projection = {
                "_id",
                "Message"
        };

        /**
         * Returns the value given by insert, or 0 if an exception was thrown before it returned.
         */
        public long Add(String message)
        {
            long res=0;
            try
            {
                ContentValues values=new ContentValues();
                values.put("Message",message);
                if (values!=null)
                {
                    res=databaseContract.open().insert("T_Notification", null, values);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                // Runs after every insert attempt, so the next operation has to open the contract
                // again.
                close();
            }
            return res;
        }

        /**
         * A null cursor gives null, and a cursor with no rows gives an empty list. Both columns
         * are read as strings, so the id ends up as text.
         */
        private ArrayList<ELNotification> CursorToArrayList(Cursor result)
        {
            ArrayList<ELNotification> objELNotifications= null;
            if (result!=null)
            {
                objELNotifications= new ArrayList<>();
                // The loop starts before the first row, so each row is converted exactly once.
                while (result.moveToNext())
                {
                    ELNotification objELNotification= new ELNotification();
                    objELNotification.setMessage( result.getString(result.getColumnIndex("Message")));
                    objELNotification.setId( result.getString(result.getColumnIndex("_id")));
                    objELNotifications.add(objELNotification);
                }
            }
            return objELNotifications;
        }

        /**
         * Returns null for null input. Unlike NotifiyToContentValues, it also copies the id into
         * _id.
         */
        public ContentValues ELNotificationToContentValues(ELNotification elNotification)
        {
            ContentValues values=null;
            if (elNotification!=null)
            {
                values = new ContentValues();
                values.put("Message",elNotification.getMessage());
                values.put("_id",elNotification.getId());
            }
            return values;
        }

        public long Remove(String id)
        {
            long res = 0;
            try
            {
                // id is bound as an argument rather than concatenated into the SQL
                String WhereClause="_id=?";
                // Returns the number of rows deleted, which is 0 when no row matches or when an
                // exception is thrown.
                res = databaseContract.open().delete("T_Notification",WhereClause,new String[]{id});
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                close();
            }
            return res;
        }

        public ContentValues NotifiyToContentValues(String message)
        {
            ContentValues values=null;
            if (message!=null)
            {
                values = new ContentValues();
                values.put("Message",message);
            }
            return values;
        }

        public ArrayList<ELNotification> listAll()
        {
            ArrayList<ELNotification> objELNotifiys=null;
            Cursor result;
            try
            {
                result=databaseContract.open().query("T_Notification",projection,null,null,null,null,null);
                objELNotifiys=CursorToArrayList(result);
                result.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return objELNotifiys;
        }

        /**
         * Builds the full list only to take its size, and returns 0 when listAll gives null.
         */
        public int Count()
        {
            int res=0;
            ArrayList<ELNotification> list=listAll();
            if (list!=null)res=list.size();
            return res;
        }

        public void Delete()
        {
            try
            {
                // A null where clause removes every row in the table. The returned count is
                // ignored.
                databaseContract.open().delete("T_Notification",null,null);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }
}
