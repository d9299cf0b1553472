package id.co.lanrilin.common.database.etc;

import id.co.lanrilin.common.threadgroups.SystemThreadGroups;

/**
 * Main class hook of the database part, holding its thread group.
 */
public class CommonDatabaseMain {

    public static final ThreadGroup cCommonDatabaseThreadGroup = new ThreadGroup(SystemThreadGroups.cSystemThreadGroup, "common-database");
}
