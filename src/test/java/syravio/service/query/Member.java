/*
 * A minimal JPA entity whose public fields map to columns. points is an Integer so that a query
 * which leaves it out can give null.
 */
package syravio.service.query;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity
public class Member {

    @Id
    public int id;

    public String name;

    public String team;

    public Integer points;

    public Member() {
    }

    public Member(int id, String name, String team, Integer points) {
        this.id = id;
        this.name = name;
        this.team = team;
        this.points = points;
    }
}
