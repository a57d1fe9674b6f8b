/*
 * Stores enabled game masters with their numeric mode, and spying players, in two MySQL tables
 * keyed by UUID. Each statement is built as a string and run through the BasicSQLConnector
 * singleton. register() creates both tables if they are missing. Writes use call(), and reads use
 * callQuery() and consume the ResultSet inside try-with-resources, so it is closed afterwards.
 * Read failures are printed and end in null, false or the rows read so far.
 */
package de.zentavo.gamemaster.sql;

import de.zentavo.gamemaster.manager.GameMasterMode;
import de.zentavo.gamemaster.manager.GeneralCore;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;

/**
 * <p>Operates all SQL enabled stuff of the GameMaster Plugin.</p>
 * 
 *
 */
public final class ManagerSQL extends GeneralCore
{
	
	private static ManagerSQL instance = new ManagerSQL();
	
    // SQL Stuff
    //
    //====================================================================================================================================================================
	
	private String tableName_gamemaster = "gamemaster";
	private String tableName_spy = "gamemaster_spy";
	
	/**
	 * 36 characters fit the textual UUID form of five dashed hex groups; mode holds
	 * GameMasterMode.getModeID().
	 */
	private String table_gamemaster = "uuid char(36) PRIMARY KEY NOT NULL, mode int";
	private String table_spy = "uuid char(36) PRIMARY KEY NOT NULL";
	
	
	private ManagerSQL()
	{	
	}
	
	public void register()
	{
		BasicSQLConnector.getInstance().call("CREATE TABLE IF NOT EXISTS " + tableName_gamemaster + "(" + table_gamemaster + ")");
		BasicSQLConnector.getInstance().call("CREATE TABLE IF NOT EXISTS " + tableName_spy + "(" + table_spy + ")");
	}
	
	
	public void addGameMaster(Player player, GameMasterMode masterMode)
	{
		// The UUID is stored as its string and the mode as its numeric id.
		BasicSQLConnector.getInstance().call("INSERT INTO " + tableName_gamemaster + "(uuid,mode) VALUES ('" + player.getUniqueId().toString() + "'," + masterMode.getModeID() + ")");
	}
	
	
	public void addSpyer(UUID uuid)
	{
		BasicSQLConnector.getInstance().call("INSERT INTO " + tableName_spy + "(uuid) VALUES ('" + uuid.toString() + "')");
	}
	
	
	public GameMasterMode getGameMasterMode(Player player)
	{
		return getGameMasterMode(player.getUniqueId());
	}
	
	
	public GameMasterMode getGameMasterMode(UUID uuid)
	{
		// No row returns null; otherwise the stored int is mapped back through
		// GameMasterMode.valueOf(int). A null result set throws at next() inside the try and also
		// ends in null.
		ResultSet set = BasicSQLConnector.getInstance().callQuery("SELECT mode FROM " + tableName_gamemaster + " WHERE uuid='" + uuid.toString() + "'");
		try (ResultSet closing = set)
		{
			if(!set.next())
			{
				return null;
			}
			int mode = set.getInt("mode");
			debug("getGameMasterMode() --> " + mode);
			return GameMasterMode.valueOf(mode);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	
	public boolean isGameMaster(Player player)
	{
		ResultSet set = BasicSQLConnector.getInstance().callQuery("SELECT mode FROM " + tableName_gamemaster + " WHERE uuid='" + player.getUniqueId().toString() + "'");
		if(set == null)
		{
			return false;
		}
		try (ResultSet closing = set)
		{
			// True as soon as one row exists, whatever its mode.
			return set.next();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
	
	
	public void removeGameMaster(Player player)
	{
		BasicSQLConnector.getInstance().call("DELETE FROM " + tableName_gamemaster + " WHERE uuid='" + player.getUniqueId().toString() + "'");
	}
	
	public void removeSpyer(UUID uuid)
	{
		BasicSQLConnector.getInstance().call("DELETE FROM " + tableName_spy + " WHERE uuid='" + uuid.toString() + "'");
	}
	
	
	public List<UUID> getAllGameMaster()
	{
		ResultSet set = BasicSQLConnector.getInstance().callQuery("SELECT uuid FROM " + tableName_gamemaster);
		List<UUID> uuids = new ArrayList<>();
		if(set == null)
		{
			return uuids;
		}
		try (ResultSet closing = set)
		{
			// A row whose uuid cannot be parsed ends the loop through the catch, leaving only the
			// UUIDs read before it.
			while(set.next())
			{
				uuids.add(UUID.fromString(set.getString("uuid")));
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return uuids;
	}
	
	public List<UUID> getAllSpyer()
	{
		ResultSet set = BasicSQLConnector.getInstance().callQuery("SELECT uuid FROM " + tableName_spy);
		List<UUID> uuids = new ArrayList<>();
		if(set == null)
		{
			return uuids;
		}
		try (ResultSet closing = set)
		{
			// Same steps as getAllGameMaster(), but over the spy table.
			while(set.next())
			{
				uuids.add(UUID.fromString(set.getString("uuid")));
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return uuids;
	}
	
	
	public static ManagerSQL getInstance()
	{
		return instance;
	}
	
}
