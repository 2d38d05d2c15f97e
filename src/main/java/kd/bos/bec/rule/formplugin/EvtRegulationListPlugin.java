/*
 * Enables or disables regulations from a list. Both buttons call statusConvert, with "1" for
 * enable and "0" for disable. It writes that status to the selected rows' records in batches of
 * 100, refreshes the list, and returns true, which triggers the matching success message. An empty
 * selection shows a tip and returns false.
 */
package kd.bos.bec.rule.formplugin;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.list.IListView;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.workflow.engine.WfDBUtils;

public class EvtRegulationListPlugin  extends AbstractListPlugin {

    private static final String BTNENABLE = "btnenable";
    private static final String BTNDISABLE = "btndisable";
    @Override
    public void itemClick(final ItemClickEvent evt) {
        super.itemClick(evt);
        if (BTNENABLE.equals(evt.getItemKey())&& statusConvert("1") ){
                getView().showSuccessNotification(ResManager.loadKDString("启用成功。",
                        "EvtRegulationListPlugin_1", "bos-bec-formplugin", new Object[0]));
        }
        if (BTNDISABLE.equals(evt.getItemKey())&& statusConvert("0")){
            getView().showSuccessNotification(ResManager.loadKDString("禁用成功。",
                    "EvtRegulationListPlugin_3", "bos-bec-formplugin", new Object[0]));
        }
    }


    private boolean statusConvert(String status) {
        ListSelectedRowCollection rows = ((IListView) this.getView()).getSelectedRows();
        // A null selection returns false without showing a tip.
        if(rows!=null){
            if (!rows.isEmpty()) {
                List<Object[]> ids = new ArrayList<>(rows.size());
                for (ListSelectedRow row : rows) {
                    ids.add(new Object[]{row.getPrimaryKeyValue()});
                }
                //将勾选的规则更新为指定状态
                String sql = "update t_evt_regulation set fstatus='" + status + "' where fid= ? ;";
                // Each Object[] carries one primary key for the single placeholder, and the
                // statements are sent in batches of 100.
                WfDBUtils.executeBatch(sql, ids, 100);
                refresh();
                return true;
            } else {
                getView().showTipNotification(ResManager.loadKDString("请选择要执行的数据。",
                        "EvtRegulationListPlugin_2", "bos-bec-formplugin", new Object[0]));
            }
        }
        return false;
    }

    /**
     * The selection is cleared before the reload, so no keys remain selected after a status
     * change.
     */
    private void refresh() {
        IListView view = (IListView) this.getView();
        view.clearSelection();
        view.refresh();
    }


}
