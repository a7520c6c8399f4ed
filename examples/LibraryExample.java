/*
 * Starts the CAuth stub first, on a free port, because the base URL handed to AuthService is built
 * from the port it actually bound. Three Member rows are then committed and the persistence
 * context is cleared before QueryService reads them back. The two results go through different
 * Jackson views, so the login output holds only the object-result fields and the page output adds
 * the paging fields. The factory and the stub are closed at the end of the normal path.
 */
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;

import cauth.CAuthStubServer;
import syravio.common.CCJsonView;
import syravio.common.CCObjectResult;
import syravio.common.CCPagingResult;
import syravio.pojo.cool.CAuthParam;
import syravio.pojo.cool.CoolidResult;
import syravio.pojo.cool.properties.CAuthProperties;
import syravio.service.AuthService;
import syravio.service.query.Member;
import syravio.service.query.QueryMeta;
import syravio.service.query.QueryProvider;
import syravio.service.query.QueryService;
import syravio.service.query.SqlMapperProperties;
import syravio.util.CommonUtils;

// A caller of the library: signs in through AuthService against the CAuth stand-in, runs a paged
// template query through QueryService on an in-memory H2 table, and prints both results as JSON.
public class LibraryExample {

    public static void main(String[] args) throws Exception {
        Properties stubConfig = new Properties();
        // The relative path resolves against the working directory, and the file supplies the
        // client and member entries the stub checks requests against.
        try (Reader in = Files.newBufferedReader(Path.of("stubs/cauth-stub.properties"))) {
            stubConfig.load(in);
        }
        // Port 0 lets the system choose a free port, which getAddress().getPort() reads back
        // below.
        HttpServer cauth = CAuthStubServer.start(0, "/api", stubConfig);

        CAuthProperties cAuthProperties = new CAuthProperties();
        cAuthProperties.setBaseCoolIdURL("http://localhost:" + cauth.getAddress().getPort() + "/api");
        CAuthParam client = new CAuthParam();
        client.setClientID("demo-client");
        client.setClientSecret("demo-secret");
        // The client id and secret must equal client.id and client.secret in the stub properties,
        // or the stub answers unknown client. An unknown code comes back as a false result
        // carrying the stub's message, as AuthServiceTest shows.
        CCObjectResult<CoolidResult> login = new AuthService(cAuthProperties).loginBySort(client, "sort-1001");

        // the test persistence unit (H2 in memory), its Member entity and its template file
        EntityManagerFactory emf = Persistence.createEntityManagerFactory("query-test");
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();
        em.persist(new Member(1, "Ann", "red", 100));
        em.persist(new Member(2, "Bob", "red", 300));
        em.persist(new Member(3, "Cid", "blue", 200));
        em.getTransaction().commit();
        // Detaches the persisted Members so the query builds its results from the table instead of
        // handing back these same managed instances.
        em.clear();
        QueryService queryService = new QueryService(em, new QueryProvider(new SqlMapperProperties("query-test.properties")));
        // Asks for page 0 of size 2 with only the team column chosen and rows sorted by m.id, so
        // the page holds ids 1 and 2 with points left null, out of a totalCount of 3.
        CCPagingResult<Member> page = queryService.findPagedList("member", PageRequest.of(0, 2),
                QueryMeta.newInstance().setColumn("team").setSingleSort(Sort.by("m.id")), Member.class);

        ObjectMapper mapper = CommonUtils.getObjectMapper();
        // Each writer emits only the fields its view class admits, so the same mapper gives
        // different field sets for the two results.
        System.out.println(mapper.writerWithView(CCJsonView.CCObjectResult.class).writeValueAsString(login));
        System.out.println(mapper.writerWithView(CCJsonView.CCPagingResult.class).writeValueAsString(page));
        // Closing the factory releases the persistence unit, and stop(0) shuts the stub without
        // waiting for open exchanges.
        emf.close();
        cauth.stop(0);
    }
}
