/*
 * Base class that opens one DataSource and logs in a test user once per test class. Subclasses
 * then read named graphs through the static ds field, and a time total is printed after the class
 * finishes.
 */
package prinedor.hcg.graph.algorithm.standard.tests;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.database.User;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

public abstract class DataSourceAbstractTest {
    /**
     * All tests of a subclass share this field, which setUpBeforeClass sets before any test runs.
     */
    protected static DataSource ds;

    /**
     * Holds nanoseconds: teardown divides by 1,000,000 to print milliseconds, so 2,500,000 prints
     * 2.5.
     */
    protected static long elapsedTime;

    @BeforeClass
    public static void setUpBeforeClass() throws Exception {
        System.out.println("Before class");
        ds = DataSource.createDS(false);
        User u = null;
        // Setup fails if logInUser returns a null user.
        while (u == null) {
            final String pass = "TEST_PASSWORD_PLACEHOLDER";

            u = ds.logInUser("testRunner", pass);
            // A null login throws at once, so the loop body runs a single time and setup is never
            // retried.
            if (u == null)
                throw new IllegalStateException("Login failed");
        }

        elapsedTime = 0l;
    }

    @AfterClass
    public static void tearDownAfterClass() throws Exception {
        System.out.println("-----------------------");
        System.out.println("Total Time: " + (elapsedTime / 1000000.0) + " milliseconds");
    }

    @Before
    public void setUp() throws Exception {}

    @After
    public void tearDown() throws Exception {}
}
