/*
 * Exercises QueryService and QueryProvider against five Member rows in the query-test H2 unit,
 * using templates from query-test.properties. The rows are inserted once before all tests and
 * never changed, so each test can assert exact ids. Teams are red for ids 1 and 2, blue for 3 and
 * 4, and green for 5, with points 100, 300, 200, 50 and 400. The tests cover paging, single
 * lookups, conditions, joins, column choice, sorting, group counts and several metas filling
 * separate where blocks.
 */
package syravio.service.query;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;

import syravio.common.CCObjectResult;
import syravio.common.CCPagingResult;

class QueryServiceTest {

    private static EntityManagerFactory emf;
    private static QueryProvider queryProvider;

    @BeforeAll
    static void fillTable() throws Exception {
        emf = Persistence.createEntityManagerFactory("query-test");
        // One provider is shared by all tests, and only the EntityManagers are created afresh for
        // each query.
        queryProvider = new QueryProvider(new SqlMapperProperties("query-test.properties"));
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();
        em.persist(new Member(1, "Ann", "red", 100));
        em.persist(new Member(2, "Bob", "red", 300));
        em.persist(new Member(3, "Cid", "blue", 200));
        em.persist(new Member(4, "Dan", "blue", 50));
        em.persist(new Member(5, "Eve", "green", 400));
        em.getTransaction().commit();
        // Closing after the commit leaves no managed copies of these rows behind for later
        // queries.
        em.close();
    }

    // 조회마다 새 EntityManager: 영속성 컨텍스트에 남은 엔티티가 결과를 가리지 않도록
    private static QueryService service() {
        return new QueryService(emf.createEntityManager(), queryProvider);
    }

    private static List<Integer> ids(String name, QueryMeta queryMeta) {
        // Keeps only the ids, in the order the query returned them.
        return service().findAll(name, queryMeta, Member.class).getData().stream().map(m -> m.id).collect(Collectors.toList());
    }

    @Test
    void findPagedListGivesThePage() {
        // Page index 1 of size 2 skips the first two rows (offset 1 * 2 = 2) and is reported
        // one-based as currentPage 2. The sort by m.id makes Cid and Dan the rows of that page.
        CCPagingResult<Member> page = service().findPagedList("member", PageRequest.of(1, 2),
                QueryMeta.newInstance().setSingleSort(Sort.by("m.id")), Member.class);

        assertEquals(5, page.getTotalCount());
        assertEquals(2, page.getCurrentPage());
        assertEquals(2, page.getOffset());
        assertEquals(2, page.getSize());
        assertEquals(List.of("Cid", "Dan"), page.getData().stream().map(m -> m.name).collect(Collectors.toList()));
    }

    @Test
    void findPicksOneRowByParameter() {
        CCObjectResult<Member> found = service().find("member",
                QueryMeta.newInstance().setCondGroupName("byId").setParameter("id", 3), Member.class);

        assertEquals("Cid", found.getData().name);
    }

    @Test
    void findAllGivesEveryRow() {
        assertEquals(List.of(1, 2, 3, 4, 5), ids("member", QueryMeta.newInstance().setSingleSort(Sort.by("m.id"))));
    }

    /**
     * The rich group with team red and a 200 threshold keeps only id 2, since Ann has 100 points
     * and Bob 300. The mate join drops id 5 from the five rows.
     */
    @Test
    void conditionsJoinsAndColumns() {
        // condGroup 의 {{조건}} 은 where.condition 에서
        assertEquals(List.of(2), ids("member", QueryMeta.newInstance().setCondGroupName("rich")
                .setParameter("team", "red").setParameter("minPoints", 200)));
        // join
        assertEquals(List.of(1, 2, 3, 4), ids("member", QueryMeta.newInstance().setJoin("mate").setSingleSort(Sort.by("m.id"))));
        // 고른 column 만 값, 나머지는 null AS
        Member cid = service().find("member", QueryMeta.newInstance().setCondGroupName("byId").setParameter("id", 3)
                .setColumn("points"), Member.class).getData();
        // points was the chosen column, so it carries Cid's 200.
        assertEquals(200, cid.points);
        // team was not chosen, so it comes back null.
        assertNull(cid.team);
        // 이름이 이 쿼리 이름으로 끝나는 다른 쿼리(teammember)의 column 은 빠진다
        assertEquals(Set.of("team", "points"), Set.copyOf(queryProvider.getColumnNames("member")));
        // 추가 condGroup 의 {{조건}} 도 where.condition 에서
        assertEquals(List.of(2), ids("member", QueryMeta.newInstance().setSelectName("richOnly").addCondGroupName("rich")
                .setParameter("team", "red").setParameter("minPoints", 200)));
        // 바꿀 값의 $ 와 \ 는 글자 그대로
        assertEquals("FROM t WHERE price = '$1\\'", QueryReplaceUtils.replace("FROM t where {{where}}", "where", "where", "WHERE price = '$1\\'"));
    }

    @Test
    void singleSortFieldSortOrNone() {
        // Sorting names in descending order gives Eve, Dan, Cid, Bob, Ann, which is ids 5 to 1.
        assertEquals(List.of(5, 4, 3, 2, 1), ids("member", QueryMeta.newInstance().setSingleSort(Sort.by("m.name").descending())));
        // pointsDesc orders 400, 300, 200, 100, 50, which is ids 5, 2, 3, 1, 4.
        assertEquals(List.of(5, 2, 3, 1, 4), ids("member", QueryMeta.newInstance().setFieldSort("pointsDesc")));
        // With no sort set, the generated query contains no ORDER BY at all.
        assertFalse(service().getQuery("member", QueryMeta.newInstance()).getQuery().contains("ORDER BY"));
    }

    @Test
    void groupQueryCountsGroups() {
        CCPagingResult<Member> teams = service().findPagedList("team", PageRequest.of(0, 10),
                QueryMeta.newInstance().setQueryType(QueryMeta.QueryType.GROUP), Member.class);

        // The GROUP type counts groups, not rows, so the five members give three teams.
        assertEquals(3, teams.getTotalCount());
        assertEquals(3, teams.getData().size());
    }

    @Test
    void multiMetaFillsEachCondWhere() {
        QueryMultiMeta multi = new QueryMultiMeta();
        // The second argument names the where block that this group fills. Blue members with at
        // least 100 points leave only Cid, because Dan has 50.
        multi.addQueryMeta(QueryMeta.newInstance().setCondGroupName("byTeam", "teamWhere").setParameter("team", "blue"));
        multi.addQueryMeta(QueryMeta.newInstance().setCondGroupName("min", "pointWhere").setParameter("minPoints", 100));

        assertEquals(List.of(3), ids("multi", multi));
        // Parameter names come back in the order their metas were added.
        assertEquals(List.of("team", "minPoints"), multi.getParamMapList());
    }
}
