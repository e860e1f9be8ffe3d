/*
 * Builds fixed model objects for the report tests. job() and info() are shared by every report,
 * and each device family gets a list of one record. The values in these lists are the ones
 * ExportPDFUtilTest searches for. Each list is a Collections.singletonList, so it cannot grow or
 * shrink: an add or remove throws UnsupportedOperationException.
 */
package com.priteren.ai.hvacr.util;

import com.priteren.ai.hvacr.common.model.DMGRecordDataModel;
import com.priteren.ai.hvacr.common.model.EMGRecordDataModel;
import com.priteren.ai.hvacr.common.model.ICTRecordDataModel;
import com.priteren.ai.hvacr.common.model.ILDRecordDataModel;
import com.priteren.ai.hvacr.common.model.IPTRecordDataModel;
import com.priteren.ai.hvacr.common.model.JobsModel;
import com.priteren.ai.hvacr.common.model.LMCRecordDataModel;
import com.priteren.ai.hvacr.common.model.MiniSVGRecordDataModel;
import com.priteren.ai.hvacr.common.model.PGWRecordDataModel;
import com.priteren.ai.hvacr.common.model.RecordInfoModel;
import com.priteren.ai.hvacr.common.model.SMGRecordDataModel;
import com.priteren.ai.hvacr.common.model.SVPRecordDataModel;
import com.priteren.ai.hvacr.common.model.VGWRecordDataModel;

import java.util.Collections;
import java.util.List;

/** One record of each device type, with values that the report tests look for. */
final class ReportRecords {

    /**
     * Used as the time of every record and as the start and create time of the info. The end time
     * is five minutes later.
     */
    static final String TIME = "2024-05-01 10:00:00";

    static JobsModel job() {
        JobsModel job = new JobsModel();
        // The SMG test expects the job and customer names in the report. The notes are not
        // checked.
        job.setJobName("Roof unit 3");
        job.setCustomerName("ACME");
        job.setNotes("north side");
        return job;
    }

    static RecordInfoModel info(String deviceName, int type) {
        RecordInfoModel info = new RecordInfoModel();
        info.setDeviceName(deviceName);
        // The same MAC goes into every info. Only the SMG test checks for it.
        info.setMac("AA:BB:CC:DD:EE:01");
        info.setDeviceType(type);
        // The device name doubles as the type string, so "SMG-1" and the like can come from either
        // field.
        info.setDeviceTypeStr(deviceName);
        info.setStartTime(TIME);
        info.setEndTime("2024-05-01 10:05:00");
        info.setCreateTime(TIME);
        return info;
    }

    /** low 118.5 psi, high pressure code 32760 (-OL-), high temperature code 32765 (-OL-) */
    static List<SMGRecordDataModel> smg() {
        SMGRecordDataModel r = new SMGRecordDataModel();
        r.setRecordTime(TIME);
        r.setLowPressure(118.5f);
        // Holds a code, not a pressure. The test expects "-OL-" in its place.
        r.setHighPressure(32760f);
        // Expected as "12.5" in the SMG report. The refrigerant "R410A" is checked too.
        r.setLowTemp(12.5f);
        r.setHighTemp(32765f);
        r.setVsat(3.2f);
        r.setLsat(40.1f);
        r.setSh(9.3f);
        r.setSc(4.4f);
        r.setPressureUnit("psi");
        r.setTemperUnit("℃");
        r.setRefrigerant("R410A");
        return Collections.singletonList(r);
    }

    /**
     * Feeds both the DMG and the LMG reports. 121.5 and 355.5 appear as "121psi" and "355psi" in
     * DMG but as "121.5" in LMG.
     */
    static List<DMGRecordDataModel> dmg() {
        DMGRecordDataModel r = new DMGRecordDataModel();
        r.setRecordTime(TIME);
        r.setLowPressure(121.5f);
        r.setHighPressure(355.5f);
        r.setLowTemp(11.5f);
        r.setHighTemp(41.5f);
        r.setVsat(2.5f);
        // Expected in DMG as "45.5℃", together with refrigerant "R32".
        r.setLsat(45.5f);
        r.setSh(9.5f);
        r.setSc(4.5f);
        r.setPressureUnit("psi");
        r.setTemperUnit("℃");
        r.setRefrigerant("R32");
        return Collections.singletonList(r);
    }

    /**
     * Feeds four EMG reports. The low pressure 131.5 and "R454B" are checked in the first, vacuum
     * 450 in the vacuum one, 365.5 and 2.75 in the weight one, and 43.5, 2.75 and 450 in the
     * combined one.
     */
    static List<EMGRecordDataModel> emg() {
        EMGRecordDataModel r = new EMGRecordDataModel();
        r.setRecordTime(TIME);
        r.setLowPressure(131.5f);
        r.setHighPressure(365.5f);
        r.setLowTemp(13.5f);
        r.setHighTemp(43.5f);
        r.setVsat(3.5f);
        r.setLsat(46.5f);
        r.setSh(10.5f);
        r.setSc(3.5f);
        r.setPressureUnit("psi");
        r.setTemperUnit("℃");
        r.setRefrigerant("R454B");
        r.setWeightValue(2.75f);
        r.setWeightUnit("kg");
        r.setVacuumValue(450f);
        r.setVacuumUnit("micron");
        return Collections.singletonList(r);
    }

    static List<MiniSVGRecordDataModel> miniSvg() {
        MiniSVGRecordDataModel r = new MiniSVGRecordDataModel();
        r.setRecordTime(TIME);
        // Expected as "512", along with the ambient 21.5 and the water temperature −3.5.
        r.setVacuum(512f);
        r.setVacuumUnit("micron");
        r.setTamb(21.5f);
        r.setTh2o(-3.5f);
        r.setTemperUnit("℃");
        return Collections.singletonList(r);
    }

    static List<SVPRecordDataModel> svp() {
        SVPRecordDataModel r = new SVPRecordDataModel();
        r.setRecordTime(TIME);
        // Expected as "733" in the SVP report.
        r.setVacuum(733f);
        r.setVacuumUnit("micron");
        return Collections.singletonList(r);
    }

    static List<VGWRecordDataModel> vgw() {
        VGWRecordDataModel r = new VGWRecordDataModel();
        r.setRecordTime(TIME);
        // Expected as "644.0micron". The water temperature −7.5 is not checked.
        r.setVacuum(644f);
        r.setVacuumUnit("micron");
        r.setTh2o(-7.5f);
        r.setTemperUnit("℃");
        return Collections.singletonList(r);
    }

    static List<PGWRecordDataModel> pgw() {
        PGWRecordDataModel r = new PGWRecordDataModel();
        r.setRecordTime(TIME);
        // Expected with its unit as "287.5psi". The temperature 23.5 is not checked.
        r.setPressure(287.5f);
        r.setPressureUnit("psi");
        r.setTemperature(23.5f);
        r.setTemperUnit("℃");
        return Collections.singletonList(r);
    }

    /** T1 25.5, T2 code 32761 (over range) */
    static List<ICTRecordDataModel> ict() {
        // Feeds both the ICT and the temperature difference reports. The difference report must
        // show 25.5 − 18.5 = 7.0. The NTC value 20.5 is not checked.
        ICTRecordDataModel r = new ICTRecordDataModel();
        r.setRecordTime(TIME);
        r.setTemp1(25.5f);
        r.setTemp2(18.5f);
        r.setNtc(20.5f);
        r.setTemperUnit("℃");
        return Collections.singletonList(r);
    }

    static List<ILDRecordDataModel> ild() {
        ILDRecordDataModel r = new ILDRecordDataModel();
        r.setRecordTime(TIME);
        // Expected as "6", which also matches any 6 elsewhere in the text.
        r.setLeakage(6f);
        return Collections.singletonList(r);
    }

    static List<IPTRecordDataModel> ipt() {
        IPTRecordDataModel r = new IPTRecordDataModel();
        r.setRecordTime(TIME);
        // The IPT test expects "22.5", "55.5" and "HH".
        r.setTemp1(22.5f);
        r.setHumidity1(55.5f);
        r.setTemp2(32758f);
        r.setTemperUnit("℃");
        return Collections.singletonList(r);
    }

    static List<LMCRecordDataModel> lmc() {
        LMCRecordDataModel r = new LMCRecordDataModel();
        r.setRecordTime(TIME);
        r.setStatus(8);
        r.setWeight(1.25f);
        // The report test looks for this text, "1.250kg", not a value it formats from weight.
        r.setWeightStr("1.250kg");
        return Collections.singletonList(r);
    }
}
