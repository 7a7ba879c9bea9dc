package prinedor.hcg.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UserTest {

	private static User form() {
		return new User("ann", "ann@mail.example", 1, "blue", 1990, "F", null, User.ComputerExperience.advanced,
				User.Education.masters, "Ann", "Lee", "Norway");
	}

	@Test
	public void equalsComparesTheAccountSettingsOnly() {
		User stored = form();
		stored.setSessionKey("k");
		stored.setPassword("secret");
		stored.setGlobalScore(500);
		assertEquals(stored, form());

		User changed = form();
		changed.setCountry("Chile");
		assertNotEquals(stored, changed);
		changed = form();
		changed.setEducation(User.Education.doctorate);
		assertNotEquals(stored, changed);
		changed = form();
		changed.setMusicOn(true);
		assertNotEquals(stored, changed);
	}

	@Test
	public void accessLevelAndSessionFollowTheStoredValues() {
		User u = form();
		assertFalse(u.isLoggedIn());
		u.setUserType("moderator");
		assertTrue(u.isModOrAdmin());
		assertFalse(u.isAdmin());
		u.setUserType("regular");
		assertFalse(u.isModOrAdmin());

		u.setUserID(3);
		u.setSessionKey("abc");
		assertTrue(u.isLoggedIn());
		assertEquals(3, u.getSessionUser().getUserID());
		assertEquals("abc", u.getSessionUser().getSessionKey());
	}
}
