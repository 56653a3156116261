/*
 * Exercises insert, load, query, update, delete, count, drop and create on the terminal positions
 * DAO, taken from Example's DaoSession, against an in-memory SQLite database.
 */
package com.torvenix.core.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import com.obvadex.union.Example;
import com.torvenix.sdk.http.bean.MessageCenter.TerminalPositionsBean;

import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TerminalPositionsBeanDaoTest {

	@Test
	public void storesTerminalPositionsThroughTheSession() {
		Database db = new StandardDatabase(SQLiteDatabase.create(null));
		TerminalPositionsBeanDao dao = Example.terminalPositions(db);

		TerminalPositionsBean gate = new TerminalPositionsBean(5L, null, "G1", "Gate", 9);
		TerminalPositionsBean bare = new TerminalPositionsBean(null, null, null, null, 3);
		dao.insert(gate);
		dao.insert(bare);
		assertNotNull(gate.getId());
		// Insert fills each null id with its row key, and keys go up by one per row.
		assertEquals(gate.getId() + 1, (long) bare.getId());

		TerminalPositionsBean loaded = dao.load(gate.getId());
		assertEquals(5L, (long) loaded.getTerminalPositionsId());
		assertEquals("G1", loaded.getCode());
		assertEquals("Gate", loaded.getName());
		assertEquals(9, loaded.getTerminalId());
		loaded = dao.load(bare.getId());
		// Null columns load back as null, not as empty strings.
		assertNull(loaded.getTerminalPositionsId());
		assertNull(loaded.getCode());
		assertNull(loaded.getName());
		assertEquals(3, loaded.getTerminalId());

		List<TerminalPositionsBean> found = dao.queryBuilder()
				.where(TerminalPositionsBeanDao.Properties.terminalId.eq(3)).list();
		assertEquals(bare.getId(), found.get(0).getId());
		assertEquals(1, found.size());

		gate.setName(null);
		dao.update(gate);
		// update writes the null over the stored name.
		assertNull(dao.load(gate.getId()).getName());
		dao.delete(bare);
		assertNull(dao.load(bare.getId()));
		// Only gate is left.
		assertEquals(1, dao.count());

		// false means drop fails if the table is missing.
		TerminalPositionsBeanDao.dropTable(db, false);
		TerminalPositionsBeanDao.createTable(db, false); // throws unless the table was dropped
		// The same DAO keeps working on the recreated, empty table.
		assertEquals(0, dao.count());
		db.close();
	}
}
