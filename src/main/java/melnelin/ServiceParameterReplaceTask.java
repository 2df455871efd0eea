/*
 * Replaces a service's multi-step parameters and their values. It reads the dbIds of the service's
 * current parameters, deletes values whose parameterId is among them, deletes those parameters,
 * then inserts the new parameters and each parameter's values through the value dao from
 * DatabaseUtils2.getDao2.
 */
package melnelin;

import com.google.common.collect.Lists;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.torrelio.data.db.DatabaseObject;
import com.torrelio.data.dto.ServiceParameterMultiStepSrv;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

final class ServiceParameterReplaceTask implements Callable {
    ServiceParameterReplaceTask(Dao dao, long l, List list) {
        this.dao = dao;
        this.serviceId = l;
        this.items = list;
    }

    @Override
    public Object call() throws SQLException {
        return execute();
    }

    public Void execute() throws SQLException {
        // Ids are read before the parameters are deleted, or no values could be matched; only dbId
        // is selected, and Lists.transform maps the results lazily through ParameterIdFunction.
        List parameterIds = Lists.transform(dao.queryBuilder().selectColumns("dbId").where().eq("serviceId", serviceId).query(), new ParameterIdFunction(this));
        Dao valueDao = DatabaseUtils2.getDao2(DatabaseObject.MultiStepSrvParameterValue);
        DeleteBuilder valueDeleteBuilder = valueDao.deleteBuilder();
        valueDeleteBuilder.where().in("parameterId", parameterIds);
        // Example: service 3 with parameters of dbId 5 and 7 loses every value with parameterId 5
        // or 7.
        valueDeleteBuilder.delete();
        DeleteBuilder deleteBuilder = dao.deleteBuilder();
        deleteBuilder.where().eq("serviceId", serviceId);
        deleteBuilder.delete();
        DatabaseUtils2.createAll(dao, items);
        // Values are inserted only after their parameters, one createAll per parameter.
        for (ServiceParameterMultiStepSrv parameter : (List<ServiceParameterMultiStepSrv>) items) {
            DatabaseUtils2.createAll(valueDao, parameter.getValues());
        }
        return null;
    }

    private final Dao dao;
    private final long serviceId;
    private final List items;
}
