/*
 * Runs against a local MariaDB test database. Before each test, table t is dropped, User is
 * registered and a fresh repository is created. The tests check the generated schema, round trips
 * of entities, debug printing, the errors for unscanned classes and missing required values, and
 * cache expiry.
 */
package net.altalix;

import static org.junit.Assert.*;

import java.io.*;
import java.sql.*;
import java.util.List;

import org.junit.*;

import lombok.*;

import net.altalix.annotation.InitateEntity;
import net.altalix.annotation.field.*;
import net.altalix.cache.CacheFactory;

public class AltalixTest {

	@InitateEntity @AllArgsConstructor @NoArgsConstructor
	public static class User {
		@InitateColumn(name = "id") @RetentionPrimary String id;
		@InitateColumn(name = "age") int age;
		@InitateColumn(name = "tags") List<String> tags;
		/**
		 * A length of 9 and RetentionFilled turn this into a NOT NULL VARCHAR(9) column, which
		 * nullFilledField depends on.
		 */
		@InitateColumn(name = "name", lenght = 9) @RetentionFilled String name;
		@InitateColumn(name = "note") @RetentionDefault("it's") @Hashing String note;
	}
	
	@InitateEntity
	public static class Scanned {
		@InitateColumn(name = "id") String id;
	}
	
	private final Altalix altalix = AltalixProvider.get();
	private Connection connection;
	private TRepository<User> users;
	
	@Before
	public void setUp() throws SQLException {
		connection = DriverManager.getConnection("jdbc:mariadb://localhost:3306/test", "root", "");
		// Dropping t first makes CREATE TABLE IF NOT EXISTS rebuild it from the current
		// annotations.
		connection.createStatement().execute("DROP TABLE IF EXISTS t");
		altalix.scanClass(User.class);
		users = altalix.createRepository(User.class, "t", connection);
	}
	
	private User user(String name) {
		return new User("a", 1, null, name, null);
	}
	
	@Test
	public void createRepository() throws SQLException {
		PreparedStatement columns = connection.prepareStatement("SELECT GROUP_CONCAT(CONCAT_WS(' ', COLUMN_NAME, COLUMN_TYPE, IS_NULLABLE,"
				+ " COLUMN_DEFAULT, COLUMN_KEY) ORDER BY ORDINAL_POSITION) FROM information_schema.COLUMNS WHERE TABLE_NAME = ?");
		columns.setString(1, "t");
		ResultSet result = columns.executeQuery();
		result.next();
		// Every column is varchar; id is non-null and the primary key, name is varchar(9) and
		// non-null, and note has the default it's stored with its quote doubled.
		assertEquals("id varchar(32) NO PRI,age varchar(32) YES NULL ,tags varchar(32) YES NULL ,name varchar(9) NO ,note varchar(32) YES 'it''s' ", result.getString(1));
	}
	
	@Test
	public void scanPackage() {
		altalix.scanPackage("net.altalix");
		// Succeeds only because scanPackage registered Scanned; the table t already exists, so the
		// DDL does nothing.
		altalix.createRepository(Scanned.class, "t", connection);
	}
	
	@Test
	public void repository() {
		users.save(new User("a", 1, List.of("x"), "Ann", null));
		users.save(new User("b", 2, List.of("y"), "Bob", "pw"));
		User a = users.getByPrimary("a"), b = users.getByPrimary("b");
		// The note "pw" was hashed on save, so it reads back as a digest.
		assertEquals(List.of(2, "Bob", List.of("y"), "8fe4c11451281c094a6578e6ddbf5eed"), List.of(b.age, b.name, b.tags, b.note));
		// Ann's null note was left out of the REPLACE, so the row took the database default, which
		// is not hashed.
		assertEquals(List.of("Ann", "it's"), List.of(a.name, a.note));
		// This replaces row "a", leaving Anna as the only user younger than 2.
		users.save(user("Anna"));
		assertEquals("Anna", users.getByFilter(user -> user.age < 2).iterator().next().name);
		users.removeByPrimary("a");
		assertNull(users.getByPrimary("a"));
		assertEquals(1, users.getAll().size());
	}
	
	@Test
	public void setDebug() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		altalix.setDebug(true);
		users.getAll();
		altalix.setDebug(false);
		users.getAll();
		System.setOut(out);
		// Only the query run while debug was on is printed.
		assertEquals("SELECT * FROM t\n", printed.toString());
	}
	
	@Test(expected = IllegalArgumentException.class)
	public void neverScanned() {
		// String was never scanned, so an IllegalArgumentException is expected.
		altalix.createRepository(String.class, "t", connection);
	}
	
	@Test(expected = SQLException.class)
	public void nullFilledField() {
		users.save(user(null));
	}
	
	@Test
	public void cache() throws Exception {
		// This repository shares table t with users, but only it has a cache, whose entries live
		// for 1000 ms.
		TRepository<User> cached = altalix.createRepository(User.class, "t", connection, CacheFactory.createLocalResponseCache(1000));
		cached.save(user("Ann"));
		cached.getByPrimary("a");
		// A write through the uncached repository does not clear the other repository's entry, so
		// the stale "Ann" is still returned.
		users.save(user("Anna"));
		assertEquals("Ann", cached.getByPrimary("a").name);
		// Waiting beyond the 1000 ms lifetime makes the next read go to the database.
		Thread.sleep(2000);
		assertEquals("Anna", cached.getByPrimary("a").name);
		// A save through the cached repository removes its entry, so "Bo" is visible at once.
		cached.save(user("Bo"));
		assertEquals("Bo", cached.getByPrimary("a").name);
	}
}
