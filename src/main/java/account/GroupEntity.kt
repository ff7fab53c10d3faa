package account

/** A row of the local "team" table: one team of the user, by its server id and name. */
class GroupEntity {
    /** The server's id of the team (team_id). */
    var groupId: Long = 0L

    /** The team's name (team_name). */
    var name: String = ""
}
