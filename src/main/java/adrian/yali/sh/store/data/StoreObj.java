package adrian.yali.sh.store.data;

import adrian.yali.sh.appointment.data.AppointmentCompanyObj;

/**
 * 门店：与预约公司同样的位置信息（id、名称、简介、地址、省市区、电话、图片、距离、经纬度）
 */
public class StoreObj extends AppointmentCompanyObj {
}
