/*
 * Holds one record as flat fields: id_kabkot, id_kecamatan and id_deskel strings, nik, nama and
 * other text fields, plus isverified, isnewdata, s_garbelia and isreverified as Int values.
 */
package app.garbelia.model

/**
 * Every text field, dates such as tgl_verifikasi included, is typed as a non-null String rather
 * than a date type.
 */
data class VoterRecord(
    val id: Int,
    val id_kabkot: String,
    val id_kecamatan: String,
    val id_deskel: String,
    val nokk: String,
    val nik: String,
    val nama: String,
    val tempatlahir: String,
    val tanggallahir: String,
    val status: String,
    val jenkel: String,
    val alamat: String,
    val rt: String,
    val rw: String,
    val disabilitas: String,
    val keterangan: String,
    val tps: String,
    val isverified: Int,
    val isnewdata: Int,
    val tgl_verifikasi: String,
    val foto_ktp: String,
    val foto_kk: String,
    val s_garbelia: Int,
    val isreverified: Int
) {
    /**
     * Lists all 24 fields in declaration order, each written as name=value.
     */
    override fun toString(): String =
        "DefaultData(id=$id, id_kabkot=$id_kabkot, id_kecamatan=$id_kecamatan, id_deskel=$id_deskel, " +
            "nokk=$nokk, nik=$nik, nama=$nama, tempatlahir=$tempatlahir, tanggallahir=$tanggallahir, " +
            "status=$status, jenkel=$jenkel, alamat=$alamat, rt=$rt, rw=$rw, disabilitas=$disabilitas, " +
            "keterangan=$keterangan, tps=$tps, isverified=$isverified, isnewdata=$isnewdata, " +
            "tgl_verifikasi=$tgl_verifikasi, foto_ktp=$foto_ktp, foto_kk=$foto_kk, s_garbelia=$s_garbelia, " +
            "isreverified=$isreverified)"
}
