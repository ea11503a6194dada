/*
 * Stores and loads Account rows in the account info table, which has the columns id, authState,
 * email and origin. Insert, update and delete each run in their own transaction, which commits
 * only if the statement completes without throwing. The two queries map cursor columns by name
 * back into Account objects. Null strings are bound as SQL NULL and read back as null.
 */
package io.obdavia;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NukiWebAccountInfoDao implements NukiWebAccountDao
{
	/**
	 * The database that every adapter and query runs against; set once in the constructor.
	 */
	public final RoomDatabase __db;
	public final EntityInsertionAdapter<Account> __insertionAdapterOfAccount;
	public final EntityDeletionOrUpdateAdapter<Account> __updateAdapterOfAccount;
	public final SharedSQLiteStatement __preparedStmtOfDeleteById;

	public NukiWebAccountInfoDao(RoomDatabase __db)
	{
		this.__db = __db;
		this.__insertionAdapterOfAccount = new EntityInsertionAdapter<Account>(__db)
		{
			@Override
			public String createQuery()
			{
				// nullif turns an id of 0 into NULL, so an Account built with id 0 does not store
				// 0 as its key; OR ABORT makes a constraint violation fail the statement with an
				// exception.
				return "INSERT OR ABORT INTO `NukiWebAccountInfo` (`id`,`authState`,`email`,`origin`) VALUES (nullif(?, 0),?,?,?)";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, Account value)
			{
				// Parameter positions 1 to 4 follow the column order of the query above.
				stmt.bindLong(1, value.getId());
				if (value.getAuthState() == null)
				{
					stmt.bindNull(2);
				} else
				{
					stmt.bindString(2, value.getAuthState());
				}
				if (value.getEmail() == null)
				{
					stmt.bindNull(3);
				} else
				{
					stmt.bindString(3, value.getEmail());
				}
				if (value.getOrigin() == null)
				{
					stmt.bindNull(4);
				} else
				{
					stmt.bindString(4, value.getOrigin());
				}
			}
		};
		this.__updateAdapterOfAccount = new EntityDeletionOrUpdateAdapter<Account>(__db)
		{
			@Override
			public String createQuery()
			{
				// The id is bound twice with the same value, as the new value and in the WHERE
				// clause. The row is therefore matched by id and its key stays unchanged. An id
				// that has no row updates nothing.
				return "UPDATE OR ABORT `NukiWebAccountInfo` SET `id` = ?,`authState` = ?,`email` = ?,`origin` = ? WHERE `id` = ?";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, Account value)
			{
				stmt.bindLong(1, value.getId());
				if (value.getAuthState() == null)
				{
					stmt.bindNull(2);
				} else
				{
					stmt.bindString(2, value.getAuthState());
				}
				if (value.getEmail() == null)
				{
					stmt.bindNull(3);
				} else
				{
					stmt.bindString(3, value.getEmail());
				}
				if (value.getOrigin() == null)
				{
					stmt.bindNull(4);
				} else
				{
					stmt.bindString(4, value.getOrigin());
				}
				stmt.bindLong(5, value.getId());
			}
		};
		// The shared statement is compiled once and reused; each use must acquire it and then
		// release it.
		this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db)
		{
			@Override
			public String createQuery()
			{
				return "Delete from nukiwebaccountinfo where id=?";
			}
		};
	}

	/**
	 * The entity needs no type converters, so the list is empty.
	 */
	public static List<Class<?>> getRequiredConverters()
	{
		return Collections.emptyList();
	}

	@Override
	public void deleteById(int id)
	{
		this.__db.assertNotSuspendingTransaction();
		// The statement is released in the finally block, so it goes back for reuse even if the
		// delete throws.
		final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteById.acquire();
		_stmt.bindLong(1, id);
		// setTransactionSuccessful is reached only if the delete did not throw; otherwise
		// endTransaction rolls it back.
		this.__db.beginTransaction();
		try
		{
			_stmt.executeUpdateDelete();
			this.__db.setTransactionSuccessful();
		} finally
		{
			this.__db.endTransaction();
			this.__preparedStmtOfDeleteById.release(_stmt);
		}
	}

	@Override
	public long insertAndGetId(Account account)
	{
		this.__db.assertNotSuspendingTransaction();
		this.__db.beginTransaction();
		try
		{
			// Returns the row id of the inserted row as reported by the insertion adapter.
			long _result = this.__insertionAdapterOfAccount.insertAndReturnId(account);
			this.__db.setTransactionSuccessful();
			return _result;
		} finally
		{
			this.__db.endTransaction();
		}
	}

	@Override
	public Account findByEmail(String email)
	{
		final String _sql = "Select * from nukiwebaccountinfo where email=?";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		// Binding NULL gives the condition email = NULL, which SQL never treats as true, so a null
		// email finds no row and the method returns null.
		if (email == null)
		{
			_statement.bindNull(1);
		} else
		{
			_statement.bindString(1, email);
		}
		this.__db.assertNotSuspendingTransaction();
		// getColumnIndexOrThrow throws if the result lacks any of the four columns.
		Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
		try
		{
			int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
			int _cursorIndexOfAuthState = CursorUtil.getColumnIndexOrThrow(_cursor, "authState");
			int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
			int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
			Account _result = null;
			// Only the first matching row is read, and later rows with the same email are ignored;
			// when no row matches, the result stays null.
			if (_cursor.moveToFirst())
			{
				final int _tmpId = _cursor.getInt(_cursorIndexOfId);
				final String _tmpAuthState;
				if (_cursor.isNull(_cursorIndexOfAuthState))
				{
					_tmpAuthState = null;
				} else
				{
					_tmpAuthState = _cursor.getString(_cursorIndexOfAuthState);
				}
				final String _tmpEmail;
				if (_cursor.isNull(_cursorIndexOfEmail))
				{
					_tmpEmail = null;
				} else
				{
					_tmpEmail = _cursor.getString(_cursorIndexOfEmail);
				}
				final String _tmpOrigin;
				if (_cursor.isNull(_cursorIndexOfOrigin))
				{
					_tmpOrigin = null;
				} else
				{
					_tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
				}
				_result = new Account(_tmpId, _tmpAuthState, _tmpEmail, _tmpOrigin);
			}
			return _result;
		} finally
		{
			// The cursor is closed and the pooled query released even if mapping throws.
			_cursor.close();
			_statement.release();
		}
	}

	@Override
	public void update(Account account)
	{
		this.__db.assertNotSuspendingTransaction();
		this.__db.beginTransaction();
		try
		{
			this.__updateAdapterOfAccount.handle(account);
			this.__db.setTransactionSuccessful();
		} finally
		{
			this.__db.endTransaction();
		}
	}

	@Override
	public List<Account> getAll()
	{
		final String _sql = "Select * from nukiwebaccountinfo";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
		this.__db.assertNotSuspendingTransaction();
		Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
		try
		{
			int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
			int _cursorIndexOfAuthState = CursorUtil.getColumnIndexOrThrow(_cursor, "authState");
			int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
			int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
			// The list is presized to the row count; an empty table yields an empty list, never
			// null.
			List<Account> _result = new ArrayList<>(_cursor.getCount());
			while (_cursor.moveToNext())
			{
				final int _tmpId = _cursor.getInt(_cursorIndexOfId);
				final String _tmpAuthState;
				if (_cursor.isNull(_cursorIndexOfAuthState))
				{
					_tmpAuthState = null;
				} else
				{
					_tmpAuthState = _cursor.getString(_cursorIndexOfAuthState);
				}
				final String _tmpEmail;
				if (_cursor.isNull(_cursorIndexOfEmail))
				{
					_tmpEmail = null;
				} else
				{
					_tmpEmail = _cursor.getString(_cursorIndexOfEmail);
				}
				final String _tmpOrigin;
				if (_cursor.isNull(_cursorIndexOfOrigin))
				{
					_tmpOrigin = null;
				} else
				{
					_tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
				}
				_result.add(new Account(_tmpId, _tmpAuthState, _tmpEmail, _tmpOrigin));
			}
			return _result;
		} finally
		{
			_cursor.close();
			_statement.release();
		}
	}
}
