/*
 * Checks that opening the app over a database left at schema version 1 or 2 upgrades it to version
 * 3 without losing rows. Each test builds the old tables by hand at the app's database path. It
 * then launches MainActivity and taps into ExerciciosActivity to see that the training and
 * exercise are still listed. Last, it reads both through AcessoDB to check the values of the
 * columns added later.
 */
package es.mellevio.halteres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import es.mellevio.halteres.activity.ExerciciosActivity;
import es.mellevio.halteres.activity.MainActivity;
import es.mellevio.halteres.domain.AcessoDB;
import es.mellevio.halteres.domain.Exercicio;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AcessoDBUpgradeTest {

    private static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    /** Installs a halteres.sqlite of the given old version with one training and one exercise. */
    private static void install(int version) {
        // The file must sit where AcessoDB opens its database, so the app finds the old tables
        // instead of creating new ones.
        File file = AppDriver.context().getDatabasePath(AcessoDB.NOME_BANCO);
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("create table treino ( _id integer primary key autoincrement, nome text, nota text);");
        db.execSQL("create table exercicio ( _id integer primary key autoincrement, nome text, nota text, serie integer, repeticao integer, carga integer, carga_color integer, treino_id integer, FOREIGN KEY(treino_id) REFERENCES treino(_id) );");
        db.execSQL("insert into treino (nome, nota) values ('Pernas', 'leve')");
        // Version 2 adds one flag column per weekday and sets only Monday, so the upgraded
        // training shows exactly one day.
        if (version == 2) {
            for (String dia : new String[] {"domingo", "segunda", "terca", "quarta", "quinta", "sexta", "sabado"}) {
                db.execSQL("ALTER TABLE treino ADD COLUMN dia_" + dia + " INTEGER DEFAULT 0;");
            }
            db.execSQL("update treino set dia_segunda = 1");
        }
        db.execSQL("insert into exercicio (nome, nota, serie, repeticao, carga, carga_color, treino_id)"
                + " values ('Agachamento', 'fundo', 4, 12, 60, -65536, 1)");
        // setVersion writes SQLite's user_version, which the helper compares with its own version
        // to decide whether to upgrade.
        db.setVersion(version);
        db.close();
    }

    private static void upgradesKeepingRows(int version) {
        install(version);
        MainActivity main = AppDriver.launch().get();
        RecyclerView treinos = main.findViewById(R.id.recyclerViewTreinos);
        assertEquals(1, treinos.getAdapter().getItemCount());
        View row = AppDriver.row(treinos, 0);
        assertEquals("Pernas", text(row, R.id.textViewNomeTreino));
        // version - 1 is the expected count of day cells: 0 for version 1, and 1 for version 2
        // with only Monday set.
        assertEquals(version - 1, ((ViewGroup) row.findViewById(R.id.gridLayoutDias)).getChildCount());

        AppDriver.click(row);
        ExerciciosActivity exercicios = AppDriver.follow(main, ExerciciosActivity.class).get();
        RecyclerView lista = exercicios.findViewById(R.id.recycler_view);
        assertEquals(1, lista.getAdapter().getItemCount());
        View exercicio = AppDriver.row(lista, 0);
        assertEquals("Agachamento", text(exercicio, R.id.textViewNome));
        assertEquals("60", text(exercicio, R.id.textViewCarga));
        assertEquals("4", text(exercicio, R.id.textViewSerie));

        AcessoDB db = new AcessoDB(main);
        // Monday is set only when upgrading from version 2; from version 1 the day columns are
        // new, so the flag reads false.
        assertEquals(version == 2, db.loadTreino(1).isDiaSegunda());
        Exercicio lido = db.findExercicio(1).get(0);
        assertFalse(lido.isPiramide());
        assertEquals(0, lido.getCargaDois());
        assertEquals(0, lido.getRepeticaoTres());
        // The upgrade already ran when the app first opened the file, so it now reports version 3.
        assertEquals(3, db.getReadableDatabase().getVersion());
        db.close();
    }

    @Test
    public void upgradesVersion1() {
        upgradesKeepingRows(1);
    }

    @Test
    public void upgradesVersion2() {
        upgradesKeepingRows(2);
    }
}
